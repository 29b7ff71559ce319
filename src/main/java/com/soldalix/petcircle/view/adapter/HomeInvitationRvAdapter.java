/*
 * Binds each home feed post to a row with the author's avatar, name, time, city, a type label,
 * text, view and comment counts, and a nested grid of photos. The comma-separated photo string is
 * split twice: once for the grid's column count, once in getPhotoData for the list the nested
 * adapter shows. A count of exactly one uses the plain photo adapter with no spacing; any other
 * count uses the second photo adapter plus a spacing decoration. Taps on the photo overlay and on
 * the share count are forwarded as child clicks.
 */
package com.soldalix.petcircle.view.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态显示 的适配器
 */

public class HomeInvitationRvAdapter extends BaseQuickAdapter<HomeInvitationRVBean.DataBean.ListsBean, BaseViewHolder> {
    /**
     * Overwritten on every bind with the current post's photos, so it reflects only the row bound
     * last.
     */
    private List<String> photoData = new ArrayList<>();
    private InvitationItemPhotoAdapter mInvitationItemPhotoAdapter;
    private InvitationItemPhotoAdapter1 mInvitationItemPhotoAdapter1;

    public HomeInvitationRvAdapter(List<HomeInvitationRVBean.DataBean.ListsBean> data) {
        super(R.layout.item_fragment_home_sub_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInvitationRVBean.DataBean.ListsBean item) {
        ImageView userHeader = helper.getView(R.id.iv_home_sub_rv_userHeader);
        RecyclerView iconContent = helper.getView(R.id.rv_home_sub_rv_petIconContent);
        //计算照片数量
        int spanCount = item.getPhotos().split(",").length;
        photoData = getPhotoData(item.getPhotos());
        iconContent.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        //复用的条目可能已带有间距装饰，先移除
        while (iconContent.getItemDecorationCount() > 0) {
            iconContent.removeItemDecorationAt(0);
        }
        // Only a count of exactly one takes the undecorated single-photo path.
        if (spanCount == 1) {
            mInvitationItemPhotoAdapter = new InvitationItemPhotoAdapter(photoData);
            iconContent.setAdapter(mInvitationItemPhotoAdapter);
        }else {
            SpaceItemDecoration decoration = new SpaceItemDecoration(UiUtils.dip2px(10), spanCount);
            iconContent.addItemDecoration(decoration);
            mInvitationItemPhotoAdapter1 = new InvitationItemPhotoAdapter1(photoData);
            iconContent.setAdapter(mInvitationItemPhotoAdapter1);
        }
        ImageLoadUtils.loadCircleImageWithUrl(mContext, item.getUser_info().getAvatar(),
                 R.drawable.ic_head_photo_default, userHeader);
        helper.setText(R.id.tv_home_sub_rv_userName, item.getUser_info().getNickname());
        helper.setText(R.id.tv_home_sub_rv_sendTime, item.getCreated_at());
        helper.setText(R.id.tv_home_sub_rv_locationContent, item.getCity());
        String labelText = "";//标签文本
        // Types 1, 2 and 3 fill the same format string with the foster, adopt or board text and
        // wrap it in # signs. Any other type leaves the label empty, which also clears text left
        // over from a reused row.
        switch (item.getType()) {
            case 1:
                labelText = "#" + String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString(R.string.UserInvitation_Label_Foster)) + "#";
                break;
            case 2:
                labelText = "#" + String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString(R.string.UserInvitation_Label_Adopt)) + "#";
                break;
            case 3:
                labelText = "#" + String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString(R.string.UserInvitation_Label_Board)) + "#";
                break;
        }
        helper.setText(R.id.tv_home_sub_rv_statusLabel, labelText);
        helper.setText(R.id.tv_home_sub_rv_statusContent, item.getCause());
        helper.setText(R.id.tv_home_sub_rv_readerNumber, String.valueOf(item.getView()));
        helper.setText(R.id.tv_home_sub_rv_commentNumber, String.valueOf(item.getComment_count()));
        // The share count is always blanked rather than filled from the item.
        helper.setText(R.id.tv_home_sub_rv_shareNumber, "");
        //item 点击监听
        helper.addOnClickListener(R.id.view_home_sub_rv_petIcon_OverView);
        helper.addOnClickListener(R.id.tv_home_sub_rv_shareNumber);
    }

    /**
     * Splits on commas and passes each part to CommonUtils.listAddAvoidNull, returning a new list
     * on every call.
     */
    private List<String> getPhotoData(String photos) {
        List<String> list = new ArrayList<>();
        String[] split = photos.split(",");
        for (String s : split) {
            CommonUtils.listAddAvoidNull(list, s);
        }
        return list;
    }
}
