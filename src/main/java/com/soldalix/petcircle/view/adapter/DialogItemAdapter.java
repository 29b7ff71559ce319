/*
 * Binds each string of a bottom dialog's option list to one text row. The delete and
 * cancel-collection options get a separate colour from the rest.
 */
package com.soldalix.petcircle.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.utils.UiUtils;

import java.util.List;

/**
 * 弹出框item的适配器
 */

public class DialogItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DialogItemAdapter(List<String> data) {
        super(R.layout.item_takepicture_album_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Matching is on the current localized text, so an option gets the special colour only
        // when it equals one of those two strings exactly.
        if (TextUtils.equals(item, UiUtils.getString(R.string.Common_Label_Delete)) || //删除文本 和 取消收藏文本 颜色设置
                TextUtils.equals(item, UiUtils.getString(R.string.MapView_Label_CancelCollection))) {
            helper.setTextColor(R.id.tv_bottom_dialog_item, UiUtils.getColor(R.color.Examine_Status_NoPass));
        }else {
            // Resetting here matters because a reused row may still carry the special colour from
            // an earlier option.
            helper.setTextColor(R.id.tv_bottom_dialog_item, UiUtils.getColor(R.color.black_text_404040));
        }
        helper.setText(R.id.tv_bottom_dialog_item, item);
    }
}
