/*
 * Shows a list of ShareBean items in a RecyclerView, each with a title, an agree count and a small
 * image loaded through Fresco. The adapter itself is the click listener of every item view and
 * passes clicks on to the OnItemClickListener set from outside. The bound position is kept as each
 * view's tag, so that listener can tell which item was clicked. addData swaps in a whole new list
 * and redraws all rows.
 */
package com.tortator.wallpaper.util;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tortator.wallpaper.R;
import com.tortator.wallpaper.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener is called; clicks before that are ignored.
     */
    private OnItemClickListener listener = null;
    private LayoutInflater mLayoutInflater;
    private List<ShareBean> data = new ArrayList<>();

    public ShareAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View view) {

        if (listener != null) {

            listener.onClick(view);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<ShareBean> d) {
        // Replaces the list rather than appending to it; the adapter holds the caller's own list,
        // so later changes to it show only after the next notify.
        data = d;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_share, parent, false);
        view.setOnClickListener(this);

        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only ShareViewHolder is ever created, so this check passes; the cast is needed to reach
        // the holder's fields through the raw adapter type.
        if (holder instanceof ShareViewHolder) {

            // setText with an int would look up a string resource, which is why the agree count
            // below is appended to an empty string first.
            ShareBean bean = data.get(position);

            ((ShareViewHolder) holder).tv_title.setText(bean.getTitle());
            ((ShareViewHolder) holder).tv_agree.setText(bean.getAgree() + "");

            Uri uri = Uri.parse(bean.getImage().getUrl());
            // The tag is rewritten on every bind because a recycled view still carries its
            // previous position.
            holder.itemView.setTag(position);

            // Fresco decodes the image down to about 50 by 50 pixels, and passing the old
            // controller lets a recycled view reuse it instead of starting fresh.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)//设置uri
                    .setResizeOptions(new ResizeOptions(50, 50))
                    .build();

            // 控制器的设置
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(((ShareViewHolder) holder).sdv_pic.getController())
                    .setImageRequest(request)
                    .build();

            ((ShareViewHolder) holder).sdv_pic.setController(controller);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_agree;
        public LinearLayout ll_agree;
        public SimpleDraweeView sdv_pic;

        public ShareViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_agree = (TextView) itemView.findViewById(R.id.tv_agree);
            ll_agree = (LinearLayout) itemView.findViewById(R.id.ll_agree);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);

        }
    }
}
