package com.soldalix.petcircle.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

/**
 * @describe Banner 的网络图片页（布局 item_pet_icon_rv），显示一张图片链接
 */
public class NetWorkImageHolderView extends Holder<String> {
    /**
     * Set in initView, which the Holder constructor calls before this class's constructor body,
     * so this field must have no initializer.
     */
    private ImageView imageView;
    private Context mContext;

    public NetWorkImageHolderView(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_user_invitation_petIcon);
    }

    @Override
    public void updateUI(String data) {
        ImageLoadUtils.loadImageWithCenterCrop(mContext, data, imageView);
    }
}
