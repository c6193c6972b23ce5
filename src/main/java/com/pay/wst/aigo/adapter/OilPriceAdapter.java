/*
 * Lists oil price entries as selectable RecyclerView rows, each showing the oil name with its type
 * and the price per litre. A row stores its bound position in the view tag, which the click
 * listener attached at inflation reads to report the tapped row. selectedPosition chooses which
 * row gets the selected indicator on bind, and setSelectedPosition only stores the new index, so
 * the caller must notify the adapter to redraw.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

public class OilPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private OnItemClickListener itemClickListener;

	int count = 0;
	/**
	 * Starts at 0, so the first entry shows as selected until the caller changes it.
	 */
	int selectedPosition = 0;
	String label = "";
	/**
	 * Kept by reference; getItemCount and the click check read its current size.
	 */
	List<QueryPriceBean.DataBean.OilPriceListBean> oilPrices;
	Context context;

	public OilPriceAdapter(List<QueryPriceBean.DataBean.OilPriceListBean> oilPrices, Context context)
	{
		this.oilPrices = oilPrices;
		this.context = context;
	}
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
	{
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuanyou_price, parent, false);
			// Attached only when the view is inflated, so setItemClickListener must be called
			// before rows are created.
			if (itemClickListener != null)
			{
				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Reads the position stored by onBindViewHolder, so a recycled view
						// reports the row it now shows.
						int position = (int) itemView.getTag();
						if (position < oilPrices.size())
							itemClickListener.onItemClick(itemView, position);

					}
				});
			}

		return new OilPriceViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// Set before the type check so the click listener always finds a position tag.
		holder.itemView.setTag(position);
		if (holder instanceof OilPriceViewHolder)
		{


			// After lookup, the name gets a type suffix: oil type 1 adds petrol, 2 adds diesel,
			// and any other value adds natural gas; the price is followed by a yuan-per-litre
			// unit.
			QueryPriceBean.DataBean.OilPriceListBean oilPriceListBean;
			// An out-of-range position is logged with the list size and item count, and the row
			// keeps its old content.
			try
			{
				oilPriceListBean = oilPrices.get(position);
			}
			catch (Exception e)
			{
				Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:" + oilPrices.size() + "items" + getItemCount() + " position :" + position);
				return;
			}
			((OilPriceViewHolder) holder).oilNameText.setText(oilPriceListBean.getOilName()+(oilPriceListBean.getOilType()==1?"汽油":(oilPriceListBean.getOilType()==2?"柴油":"天然气")));
			((OilPriceViewHolder) holder).priceText.setText(oilPriceListBean.getPriceYfq()+"元/升");
			// Every bind sets one of the two backgrounds, so a recycled row never keeps a stale
			// selected mark.
			if (position == getSelectedPosition())
			{
				((OilPriceViewHolder) holder).indicator.setBackgroundResource(R.drawable.yuan_xing_shi);
			}
			else
			{
				((OilPriceViewHolder) holder).indicator.setBackgroundResource(R.drawable.yuan_xing_yellow);

			}

		}
	}

	@Override
	public int getItemCount()
	{
		// No footer row, so the count is exactly the number of entries.
		return oilPrices.size();
	}

	public class OilPriceViewHolder extends RecyclerView.ViewHolder
	{
		TextView oilNameText;
		TextView priceText;
		LinearLayout indicator;

		public OilPriceViewHolder(View view)
		{
			super(view);
			oilNameText = view.findViewById(R.id.tv_oilname);
			priceText = view.findViewById(R.id.tv_oilprice);
			indicator = view.findViewById(R.id.ll_layout);
		}
	}

	public void setItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Only stores the index; a notify call is needed for the indicator backgrounds to change.
	 */
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}
}
