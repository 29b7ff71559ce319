/*
 * Loads each photo URL into a rounded image with corner value 5, with a default pet picture as
 * placeholder. HomeInvitationRvAdapter uses it when a post has exactly one photo.
 */
package com.soldalix.petcircle.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 状态显示 的宠物照片的适配器
 */

public class InvitationItemPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public InvitationItemPhotoAdapter(List<String> data) {
        super(R.layout.item_pet_icon_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.iv_user_invitation_petIcon);
        ImageLoadUtils.loadRoundedImageWithUrl(mContext,item, 5,
                R.drawable.ic_pet_icon_default1, view);
    }
}
