/*
 * Shows a list of MyAddress rows followed by one footer row in a RecyclerView. getItemCount adds
 * one to the list size and getItemViewType gives the last position the footer type, so
 * onCreateViewHolder inflates either an address row or the footer and onBindViewHolder fills it.
 * Each row keeps its bound position in its view tag, and the tap handlers read that tag to report
 * the position to the two listeners. setFooterState stores the footer mode and rebinds every row.
 * Handlers that depend on a listener being present are attached only when the row is created, so
 * the listeners should be set before the list is first laid out.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.MyAddress;

import java.util.List;

public class AddressAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Receives taps on a whole row. It is read only in onCreateViewHolder, so rows created before
     * setClickListener get no row tap handler.
     */
    private OnItemClickListener clickListener;

    /**
     * Receives the four row actions. The edit handler is attached only if this is non-null when
     * the row is created.
     */
    private AddressActionListener actionListener;


    private final int viewTypeItem = 1; //类型1为item
    private final int viewTypeFooter = 2;//类型2为footer

    List<MyAddress> addresses;
    Context context;

    /**
     * Holds one of the STATE_ constants below, and 2 is STATE_HIDDEN. onBindViewHolder reads it
     * only for the footer row.
     */
    private int footerState = 2; //footer状态，默认隐藏
    public final int STATE_LOADING = 1;
    public final int STATE_HIDDEN = 2;
    public final int STATE_END = 3; //到底

    public AddressAdapter(List<MyAddress> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {//判定item类型
        // The footer is always the last position. With 3 addresses the count is 4, positions 0 to
        // 2 are addresses and 3 is the footer. An empty list gives a count of 1, and position 0 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return viewTypeFooter;
        } else {
            return viewTypeItem;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeItem) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_address, parent, false);

            // The action bar and its buttons are looked up here so each listener is attached once
            // per created view rather than on every bind.
            final LinearLayout setLayout = itemView.findViewById(R.id.set_layout);
            TextView copyButton = itemView.findViewById(R.id.copy_address);
            TextView deleteButton = itemView.findViewById(R.id.reduce_address);
            TextView setDefaultButton = itemView.findViewById(R.id.set_moren);
            TextView editButton = itemView.findViewById(R.id.adress_edit);

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position from the last bind. The size check drops taps
                    // whose position no longer has an address, for example after items were
                    // removed without a rebind.
                    int position = (int) itemView.getTag();
                    if (position < addresses.size()) {
                        actionListener.onCopyClick(itemView, position);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) itemView.getTag();
                    if (position < addresses.size()) {
                        actionListener.onDeleteClick(itemView, position);
                    }
                }
            });
            setDefaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) itemView.getTag();
                    if (position < addresses.size()) {
                        actionListener.onSetDefaultClick(itemView, position);
                    }
                }
            });

            // Edit is wired only when an action listener exists at creation time, so
            // setActionListener must be called before rows are created for edit taps to do
            // anything.
            if (actionListener != null) {
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) itemView.getTag();
                        if (position < addresses.size()) {
                            actionListener.onEditClick(itemView, position);
                        }
                    }
                });
            }

            // Row taps follow the same rule: clickListener must be set before the row is created.
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //注意这里是通过tag来获取holder的位置的
                        int position = (int) itemView.getTag();
                        if (position < addresses.size()) {
                            clickListener.onItemClick(itemView, position);
                        }
                    }
                });
            }

            // Long press shows this row's action bar. onBindViewHolder hides it again, so a
            // recycled view does not carry it to another address.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLayout.setVisibility(View.VISIBLE);

                    return true;
                }
            });
            holder = new AddressViewHolder(itemView);

        } else if (viewType == viewTypeFooter) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_layout, parent, false);
            holder = new FooterViewHolder(view);

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        if (viewHolder instanceof AddressViewHolder) {
            //把position存在itemview的tag里，点击时通过tag获取位置
            viewHolder.itemView.setTag(position);
            AddressViewHolder holder = (AddressViewHolder) viewHolder;

            MyAddress address = null;
            // If position is past the list, get throws. The error is logged with the list size,
            // item count and position, and the row keeps whatever it showed before.
            try {
                address = addresses.get(position);
            } catch (Exception e) {
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常orderList:" +
                        addresses.size() + "items" +
                        this.getItemCount() + " position :" + position);
                return;
            }
            // The address line joins address_pre and address with one space.
            holder.addressText.setText(address.address_pre + " " + address.address);
            holder.nameText.setText(address.name);
            holder.telText.setText(address.tel);
            holder.setLayout.setVisibility(View.GONE);

            // Only priority 1 shows the default label. Every other value hides it, so a recycled
            // row does not keep the label.
            if (address.priority == 1) { //默认地址
                holder.defaultLabel.setVisibility(View.VISIBLE);
            } else {
                holder.defaultLabel.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder)viewHolder;
            // HIDDEN uses INVISIBLE, so the footer keeps its height. END removes the progress
            // views with GONE and shows the end layout. Any other value matches no case and leaves
            // the footer views as they were.
            switch (footerState) {
                case STATE_LOADING:
                    //正在加载
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);

                    break;
                case STATE_HIDDEN:
                    //隐藏加载更多
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);

                    break;
                case STATE_END:
                    //真底了
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }

    }



    @Override
    public int getItemCount() {
        return this.addresses.size() + 1;

    }


    /**
     * Holds the row's views, looked up once when the holder is made. onBindViewHolder uses the
     * text views, the default label and the action bar.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView telText;
        TextView addressText;
        TextView editButton;
        TextView defaultLabel;
        LinearLayout setLayout;
        TextView copyButton;
        TextView deleteButton;
        TextView setDefaultButton;

        public AddressViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.nameText);
            telText = view.findViewById(R.id.telText);
            addressText = view.findViewById(R.id.address_text);
            editButton = view.findViewById(R.id.adress_edit);
            defaultLabel = view.findViewById(R.id.moren);
            setLayout = view.findViewById(R.id.set_layout);
            copyButton = view.findViewById(R.id.copy_address);
            deleteButton = view.findViewById(R.id.reduce_address);
            setDefaultButton = view.findViewById(R.id.set_moren);
        }
    }


    /**
     * Pass one of STATE_LOADING, STATE_HIDDEN or STATE_END. notifyDataSetChanged rebinds every
     * row, not only the footer.
     */
    public void setFooterState(int thisState) {
        footerState = thisState;

        notifyDataSetChanged();
    }



    /**
     * Holds the footer views: a progress bar and text for loading, and a layout shown at the end
     * of the list.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;
        FooterViewHolder(View footerView) {
            super(footerView);
            progressBar = footerView.findViewById(R.id.pb_loading);
            loadingText = footerView.findViewById(R.id.tv_loading);
            endLayout = footerView.findViewById(R.id.ll_end);
        }
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only rows created after this call get the edit handler. The copy, delete and set-default
     * handlers read this field at tap time instead.
     */
    public void setActionListener(AddressActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * position is taken from the row's tag. Callers see it only when it is below
     * addresses.size().
     */
    public interface AddressActionListener {

         void onEditClick(View v, int position);

         void onCopyClick(View v, int position);

         void onDeleteClick(View v, int position);

         void onSetDefaultClick(View v, int position);

    }


}
