/*
 * Bottom dialog that maps three text rows to post types 1, 2 and 3 and reports the choice to the
 * listener given in the constructor. Cancel only dismisses, so the listener hears nothing in that
 * case.
 */
package com.soldalix.petcircle.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.soldalix.petcircle.R;

/**
 * 描述: 发布帖子类型选择的底部弹出框：寄养(1) / 领养(2) / 上门喂养(3) / 取消
 */
public class InvitationTypeDialog extends Dialog {

    private OnTypeSelectListener mListener;

    public InvitationTypeDialog(Context context, OnTypeSelectListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invitation_type);
        Window window = getWindow();
        // The transparent background, bottom gravity and full width make the layout sit flush at
        // the bottom edge without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_invitation_type_foster).setOnClickListener(v -> select(1));
        findViewById(R.id.tv_invitation_type_adopt).setOnClickListener(v -> select(2));
        findViewById(R.id.tv_invitation_type_board).setOnClickListener(v -> select(3));
        findViewById(R.id.tv_invitation_type_cancel).setOnClickListener(v -> dismiss());
    }

    private void select(int type) {
        // Dismisses before calling back, so a listener that opens another screen or dialog does so
        // with this one already gone; mListener must not be null.
        dismiss();
        mListener.onTypeSelect(type);
    }

    /**
     * 选择了帖子类型的回调
     */
    public interface OnTypeSelectListener {
        /**
         * @param type 1 寄养, 2 领养, 3 上门喂养
         */
        void onTypeSelect(int type);
    }
}
