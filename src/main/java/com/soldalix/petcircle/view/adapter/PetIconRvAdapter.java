/*
 * Binds upload photo entries where an entry may be the add button. That entry shows the add
 * drawable with its delete button hidden, and each real photo loads its URL center-cropped with
 * the delete button shown. Both branches set visibility because rows are reused.
 */
package com.soldalix.petcircle.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.UploadPhotoBean;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

/**
 * 宠物照片的适配器
 */

public class PetIconRvAdapter extends BaseQuickAdapter<UploadPhotoBean, BaseViewHolder> {
    public PetIconRvAdapter(List<UploadPhotoBean> data) {
        super(R.layout.item_pet_pic_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadPhotoBean item) {
        if (item.isAddIcon()) {
            helper.setImageResource(R.id.iv_item_restroom_pic_content, R.drawable.ic_pet_icon_add);
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn, false);
        } else {
            ImageView content = helper.getView(R.id.iv_item_restroom_pic_content);
            ImageLoadUtils.loadImageWithCenterCrop(mContext, item.getImgUrl(), content);
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn, true);
        }
        // The delete click is registered on every row, the add entry included, and is forwarded to
        // the adapter's child click listener.
        helper.addOnClickListener(R.id.iv_item_restroom_pic_deleteBtn);
    }
}
