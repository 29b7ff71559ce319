/*
 * Loads each photo URL into a rounded image with corner value 5 and a default pet picture, using a
 * different item layout and image view from the one-photo adapter. HomeInvitationRvAdapter uses it
 * whenever the photo count is not one.
 */
package com.soldalix.petcircle.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 状态显示 的宠物照片的适配器1，适用于两张以上照片的显示
 */

public class InvitationItemPhotoAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {
    public InvitationItemPhotoAdapter1(List<String> data) {
        super(R.layout.item_pet_icon_rv1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.iv_user_invitation_petPhoto);
        ImageLoadUtils.loadRoundedImageWithUrl(mContext,item, 5,
                R.drawable.ic_pet_icon_default1, view);
    }
}
