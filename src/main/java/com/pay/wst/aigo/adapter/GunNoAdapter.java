/*
 * Lists gun-number entries as selectable RecyclerView rows, with one row marked as selected. Each
 * row stores its bound position in the view tag so the click listener attached at creation can
 * report it, and selectedPosition decides which indicator background a row gets when bound.
 * setSelectedPosition only stores the index, so the caller must notify the adapter afterwards for
 * rows to redraw.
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

public class GunNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private OnItemClickListener itemClickListener;

	int count = 0;
	/**
	 * Starts at 0, so the first row shows as selected until changed.
	 */
	int selectedPosition = 0;
	String label = "";
	List<QueryPriceBean.DataBean.OilPriceListBean.GunNosBean> gunNos;
	Context context;

	public GunNoAdapter(List<QueryPriceBean.DataBean.OilPriceListBean.GunNosBean> gunNos, Context context)
	{
		this.gunNos = gunNos;
		this.context = context;
	}
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
	{
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuanyou_gunno, parent, false);
			// Only views inflated after setItemClickListener get a listener, so it must be set
			// before rows are created.
			if (itemClickListener != null)
			{
				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Reads the position written in onBindViewHolder for this recycled view.
						int position = (int) itemView.getTag();
						if (position < gunNos.size())
							itemClickListener.onItemClick(itemView, position);

					}
				});
			}

		return new GunNoViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// Set before the type check so every bound row carries a position tag for the click
		// listener.
		holder.itemView.setTag(position);
		if (holder instanceof GunNoViewHolder)
		{


			QueryPriceBean.DataBean.OilPriceListBean.GunNosBean gunNosBean;
			// A position outside the list is logged with the list size and item count, and the row
			// keeps its earlier content.
			try
			{
				gunNosBean = gunNos.get(position);
			}
			catch (Exception e)
			{
				Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:" + gunNos.size() + "items" + getItemCount() + " position :" + position);
				return;
			}
			((GunNoViewHolder) holder).gunNoText.setText(gunNosBean.getGunNo()+"号");

			// The selected row gets one indicator drawable and every other row the second, so a
			// recycled view is always reset.
			if (position == getSelectedPosition())
			{
				((GunNoViewHolder) holder).indicator.setBackgroundResource(R.drawable.yuan_xing_shi);
			}
			else
			{
				((GunNoViewHolder) holder).indicator.setBackgroundResource(R.drawable.yuan_xing_yellow);

			}

		}
	}

	@Override
	public int getItemCount()
	{
		// No footer row here, so the count equals the list size.
		return gunNos.size();
	}

	public class GunNoViewHolder extends RecyclerView.ViewHolder
	{
		TextView gunNoText;
		LinearLayout indicator;

		public GunNoViewHolder(View view)
		{
			super(view);
			gunNoText = view.findViewById(R.id.tv_gunname);
			indicator = view.findViewById(R.id.ll_layout);
		}
	}

	public void setItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Does not redraw; a notify call is needed so the old and new selected rows rebind.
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
