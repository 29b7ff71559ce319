package com.soldalix.petcircle.view.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.PetLabelRvBean;
import com.soldalix.petcircle.utils.TintDrawableHelper;
import com.soldalix.petcircle.utils.UiUtils;

import java.util.List;

/**
 * 宠物标签的适配器
 */

public class PetLabelRvAdapter extends BaseQuickAdapter<PetLabelRvBean, BaseViewHolder> {
    public PetLabelRvAdapter(List<PetLabelRvBean> data) {
        super(R.layout.item_pet_label_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetLabelRvBean item) {
        helper.setText(R.id.tv_user_invitation_petLabel, item.getContent());
        ImageView petLabel = helper.getView(R.id.iv_user_invitation_petLabel_bg);
        // Coloured labels tint the background drawable with the item's color and use white text.
        // Plain labels get the layout's plain background back and use the default text color.
        // Both branches set the background and the text color because holders are reused.
        if (item.isColoursBg()) {
            Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.ic_pet_label_bg);//获取Drawable
            // getColorId() must return a color resource id, not a color value, since ContextCompat
            // resolves it as a resource.
            ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, item.getColorId());//获取颜色ColorStateList
            Drawable drawable = TintDrawableHelper.tintListDrawable(bgDrawable, colorStateList);//根据原Drawable和颜色ColorStateList tint出新的Drawable
            petLabel.setBackgroundDrawable(drawable);
            helper.setTextColor(R.id.tv_user_invitation_petLabel, Color.WHITE);//清除之前的颜色
        } else {
            petLabel.clearColorFilter();
            petLabel.setBackgroundResource(R.drawable.bg_pet_label);
            helper.setTextColor(R.id.tv_user_invitation_petLabel, UiUtils.getColor(R.color.black_text_404040));//清除之前的颜色
        }
    }
}
