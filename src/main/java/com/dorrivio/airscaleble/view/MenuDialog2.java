/*
 * Builds a dialog from a layout that holds a delete button and a back button, and lets the caller
 * attach one click listener to both.
 */
package com.dorrivio.airscaleble.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorrivio.airscale.R;

/**
 * 弹出菜单对话框（删除 / 返回）
 */
public class MenuDialog2 extends Dialog {

	/**
	 * 构造函数
	 */
	public MenuDialog2(Context context, int theme) {
		super(context, theme);

		// 设置对话框界面
		this.setContentView(R.layout.usercontrol_del_menu_dialog);

		// 按钮对象
		this.deleteButton = (Button) this.findViewById(R.id.menu_dialog_delete);
		this.backButton = (Button) this.findViewById(R.id.menu_dialog_back);
	}

	private Button deleteButton;
	private Button backButton;

	/**
	 * Both buttons share one listener, so the handler has to tell them apart by the clicked view,
	 * for example by its id.
	 */
	public void setButtonListeners(View.OnClickListener onClickListener) {
		this.deleteButton.setOnClickListener(onClickListener);
		this.backButton.setOnClickListener(onClickListener);
	}

}
