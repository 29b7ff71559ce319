/*
 * Shows each OtherViewItemBean as one row holding only its content text; no click handling is
 * registered here.
 */
package com.soldalix.petcircle.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.OtherViewItemBean;

import java.util.List;

/**
 * 其他条目的适配器
 */

public class OtherItemRvAdapter extends BaseQuickAdapter<OtherViewItemBean, BaseViewHolder> {
    public OtherItemRvAdapter(List<OtherViewItemBean> data) {
        super(R.layout.item_self_other_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherViewItemBean item) {
        helper.setText(R.id.tv_self_rv_item_content, item.getContent());
    }
}
