/*
 * Shows records with order number, date, coupon amount, product name and product image as
 * RecyclerView rows, followed by a single footer row that reports loading status. The adapter
 * counts one row more than the list and makes the last position the footer; record rows keep their
 * bound position in the view tag so the click and checkbox listeners can report it. Ticked states
 * live in checkedNotes by position and are written back to each checkbox on bind, and
 * setFooterState chooses which footer views are visible before redrawing all rows. Product images
 * are loaded through Glide with the stored Context.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.AtCashNote;

import java.util.List;

public class CashNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Kept by reference from the constructor; the adapter reads its size on every count and click.
     */
    List<AtCashNote> notes;
    /**
     * Passed to Glide.with when product images are loaded in onBindViewHolder.
     */
    Context context;
    private final int itemType = 1, footerType = 2;
    /**
     * Starts at the hidden state, so before any setFooterState call the footer takes up space but
     * shows nothing.
     */
    private int footerState = 2;//1加载中，2加载完毕，3已到底部
    public final int stateLoading = 1, stateHidden = 2, stateEnd = 3;
    private OnItemClickListener itemClickListener = null;
    private CashNoteCheckListener checkListener = null;
    /**
     * Position to ticked state; an unset position reads as false, so every row starts unticked.
     */
    private SparseBooleanArray checkedNotes = new SparseBooleanArray();

    public CashNoteAdapter(List<AtCashNote> notes, Context context)
    {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The last position is the footer: 2 records give a count of 3, with the footer at
        // position 2.
        if (position + 1 == getItemCount())
        {
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        if (viewType == itemType)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_note, parent, false);
            // Attached only when the view is inflated; a listener set after rows exist reaches
            // only rows created later.
            if (itemClickListener != null)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Reads the position stored by onBindViewHolder, so a recycled view
                        // reports the row it currently shows.
                        int position = (int) itemView.getTag();
                        if (position < notes.size())
                            itemClickListener.onItemClick(itemView, position);

                    }
                });
            }
            if (checkListener != null)
            {
                final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                    {
                        int position = (int) itemView.getTag();
                        // Stored before the callback so the listener and later binds agree on the
                        // state.
                        checkedNotes.put(position, isChecked);
                        checkListener.onItemChecked(checkBox, isChecked, position);

                    }
                });
            }
            holder = new CashNoteViewHolder(itemView);
        }
        else if (viewType == footerType)
        {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            holder = new CashNoteFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof CashNoteViewHolder)
        {
            // Set before the fields are filled, since both listeners cast this tag back to an int.
            holder.itemView.setTag(position);
            CashNoteViewHolder noteHolder = (CashNoteViewHolder) holder;
            AtCashNote atCashNote = notes.get(position);
            noteHolder.orderNoText.setText(atCashNote.orderNo);
            noteHolder.dateText.setText(atCashNote.date);
            // The coupon value is printed with a currency sign in front and no other formatting.
            noteHolder.couponText.setText("￥"+String.valueOf(atCashNote.coupon) );
            noteHolder.productNameText.setText(atCashNote.sku_name);
            ((CheckBox) noteHolder.itemView.findViewById(R.id.checkbox)).setChecked(checkedNotes.get(position));
            // FitCenter scales the image into the view first, then RoundedCorners rounds it with a
            // 10-pixel radius; loading into the same ImageView replaces any earlier request made
            // for a recycled row.
            Glide.with(context).load(atCashNote.proImage).apply(new RequestOptions().transforms( new FitCenter(), new RoundedCorners(10))).into(noteHolder.productImage);
        }
        else if (holder instanceof CashNoteFooterViewHolder)
        {
            CashNoteFooterViewHolder cashNoteFooterViewHolder = (CashNoteFooterViewHolder) holder;
            // Each state sets all three footer views so a recycled footer never keeps an earlier
            // state's visibility.
            switch (footerState)
            {

                case stateLoading:
                    cashNoteFooterViewHolder.progressBar.setVisibility(View.VISIBLE);
                    cashNoteFooterViewHolder.loadingText.setVisibility(View.VISIBLE);
                    cashNoteFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                // INVISIBLE hides the progress views but keeps their space, so the row height
                // stays the same.
                case stateHidden:
                    cashNoteFooterViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    cashNoteFooterViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    cashNoteFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;

                case stateEnd:
                    cashNoteFooterViewHolder.progressBar.setVisibility(View.GONE);
                    cashNoteFooterViewHolder.loadingText.setVisibility(View.GONE);
                    cashNoteFooterViewHolder.endLayout.setVisibility(View.VISIBLE);

                    break;
                // Unknown values leave the footer views unchanged.
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // The extra row is the footer, so an empty list still yields one item.
        return notes.size() + 1;
    }

    /**
     * Looks up the row's views once at creation so binding only sets their contents.
     */
    public class CashNoteViewHolder extends RecyclerView.ViewHolder
    {
        TextView orderNoText, dateText, couponText, productNameText;
        ImageView productImage;

        public CashNoteViewHolder(View view)
        {
            super(view);
            orderNoText = view.findViewById(R.id.cash_order_no);
            dateText = view.findViewById(R.id.cash_date);
            couponText = view.findViewById(R.id.cash_money);
            productNameText = view.findViewById(R.id.cash_pro_name);
            productImage = view.findViewById(R.id.cash_pro_image);
        }
    }

    /**
     * Created only by this adapter for the footer view type.
     */
    private class CashNoteFooterViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        CashNoteFooterViewHolder(View view)
        {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }

    /**
     * Rebinds all rows, so each call also reloads the images of visible records.
     */
    public void setFooterState(int footerState)
    {
        this.footerState = footerState;
        this.notifyDataSetChanged();
    }

    /**
     * Receives the checkbox, its new state and the row position on every change of a row's
     * checkbox.
     */
    public interface CashNoteCheckListener
    {
        void onItemChecked(View view, Boolean isChecked, int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckListener(CashNoteCheckListener checkListener)
    {
        this.checkListener = checkListener;
    }


}
