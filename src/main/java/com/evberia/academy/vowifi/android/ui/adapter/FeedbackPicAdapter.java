/*
 * Shows up to three picked images in a RecyclerView, with an add-button cell after them while
 * fewer than three are present. Deleting an image removes it from the list given to setImages and
 * redraws the whole grid. Tapping the add cell is reported through OnAddClickListener. setImages
 * must be called before the RecyclerView asks for the item count, since getItemCount reads the
 * list without a null check.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.List;

public class FeedbackPicAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy, so delete clicks remove items from it
     * directly.
     */
    private List<ImageItem> images;
    private OnAddClickListener listener;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public FeedbackPicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * viewType is ignored because every cell, including the add button, uses item_feedback_pic.
     */
    public BaseViewHolder createPicHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate (R.layout.item_feedback_pic, parent, false);
        return new BaseViewHolder(view);
    }

    // 设置回调监听
    public void setListener(OnAddClickListener listener)
    {
        this.listener=listener;
    }


    // 绑定控制层
    public void bindPicHolder(BaseViewHolder holder, int position) {
        ImageView pic = (ImageView) holder.getView(R.id.iv_pics);
        ImageView delete = (ImageView) holder.getView(R.id.iv_delete);
        // 图片不足三张时，最后一项为添加按钮
        if (images.size()<3&&position==images.size()) {
            ImageLoader.getInstance().load (R.drawable.add_from_keyboard).into(pic);
            //删除符号不可见
            delete.setVisibility(View.GONE);

            //设置回调监听
            pic.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    if (listener!=null)
                    listener.onAddClick();
                }
            });

        }

        else
        {
            final ImageItem imageItem = images.get(position);

            delete.setVisibility(View.VISIBLE);
            // Clears any add listener a recycled add cell may still carry, so tapping an image
            // does nothing.
            pic.setOnClickListener(null);
            ImageLoader.getInstance().load(imageItem.k).into(pic);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object, so the item bound to this cell is dropped even if
                    // positions have shifted since binding.
                    images.remove(imageItem);
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * 导入集合
     * @param images
     */
    public void setImages(List<ImageItem> images){

        this.images=images;
    }


    @Override
    public int getItemCount() {

        // At most three cells are shown. Three or more images give exactly 3 image cells, and
        // fewer give the image count plus the add cell, so an empty list still shows one add cell.
        if (images.size()>=3)
            return 3;
        else
            return images.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicHolder((BaseViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder( parent,viewType);
    }


}
