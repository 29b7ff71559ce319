/*
 * Fills MyInvitationActivity's four view fields (back button, title, swipe-refresh layout and
 * list) from its layout and clears them on unbind, acting as ButterKnife's Unbinder. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * given root.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class MyInvitationActivity_ViewBinding implements Unbinder {
    private MyInvitationActivity target;

    public MyInvitationActivity_ViewBinding(MyInvitationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyInvitationActivity_ViewBinding(MyInvitationActivity target, View source) {
        this.target = target;

        // An id that is absent, or that is bound to a view of another type, makes the lookup throw
        // with the field named in the message.
        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.invitationContentLayoutSrl = Utils.findRequiredViewAsType(source, R.id.srl_my_invitation_content_layout, "field 'invitationContentLayoutSrl'", SwipeRefreshLayout.class);
        target.invitationContentRv = Utils.findRequiredViewAsType(source, R.id.rv_my_invitation_content, "field 'invitationContentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyInvitationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw, and nulling the fields drops the
        // activity's references to its views.
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.invitationContentLayoutSrl = null;
        target.invitationContentRv = null;
    }
}
