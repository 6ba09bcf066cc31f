/*
 * Lists type names in a popup and highlights one chosen row. recordPosition stores the chosen
 * position and refreshes the list, and getView then gives that row the pop_window_yes colour and
 * every other row pop_window_no. The ViewHolder is kept in the row tag so a recycled row skips
 * findViewById.
 */
package com.dalranor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.PrivilegeJiancaiBean;

import java.util.List;

public class PopWindowAdapter extends MBaseAdapter<PrivilegeJiancaiBean.JsonClassBean> {

    /**
     * Starts far beyond any usual list length, so no row is highlighted until recordPosition is
     * called.
     */
    private int index = 100000;
    public PopWindowAdapter(List<PrivilegeJiancaiBean.JsonClassBean> mList) {
        super(mList);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if(contentView==null){
            contentView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv,parent,false);
            holder=new ViewHolder();
            holder.textView=(TextView)contentView.findViewById(R.id.item_tv);
            contentView.setTag(holder);
        }else{
            holder=(ViewHolder)contentView.getTag();
        }
        // A colour is set in both branches because a recycled row may still carry the highlight
        // colour from an earlier position.
        if(position==index){
            holder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.pop_window_yes));
        }else{
            holder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.pop_window_no));
        }
        holder.textView.setText(mList.get(position).getTypeName());
        return contentView;
    }

    public void addData(List<PrivilegeJiancaiBean.JsonClassBean> data){
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Any int is accepted; a value outside the list simply leaves every row unhighlighted.
     */
    public void recordPosition(int position){
        index=position;
        notifyDataSetChanged();
    }
    public class ViewHolder{
        TextView textView;
    }
}
