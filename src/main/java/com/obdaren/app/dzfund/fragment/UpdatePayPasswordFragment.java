/*
 * Shows a form for changing the payment password and sends it to the server. onCreateView inflates
 * the layout only once and keeps the root view, so a later call reuses it and the typed text
 * stays. loadData wires the three password fields and their clear icons, and the isPrepared and
 * bInited flags make it run only after inflation and at most once. While a field has focus its
 * clear icon is shown. buttonClick checks the input in a fixed order, then calls
 * FundManager.changePassword and handles the result.
 */
package com.obdaren.app.dzfund.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.fragment.BaseFragment;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.view.UIButtonView;

import rx.functions.Action1;

public class UpdatePayPasswordFragment extends BaseFragment implements View.OnFocusChangeListener,View.OnClickListener {
	/**
	 * Set once rootView exists, so loadData does nothing if it is called before the view is
	 * inflated.
	 */
	private boolean isPrepared;
	private View rootView;
	/**
	 * Becomes true at the end of loadData, so the views are looked up and the listeners attached
	 * at most once per fragment instance.
	 */
	private boolean bInited = false;
	
	private EditText old_password;
	private EditText new_password;
	private EditText sure_new_password;
	private ImageView old_password_delicon;
	private ImageView new_password_delicon;
	private ImageView sure_new_password_delicon;
	
	private UIButtonView btntoolbar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// lazy load
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_update_pay_password, container, false);
			isPrepared = true;
			loadData();
		}
		// The cached view may still be attached to the container of an earlier creation, and a
		// View can have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}
	@Override
	protected void loadData()
	{
		if(!isPrepared || bInited ) //视图尚未创建 || 数据已经装载过了
			return;
		old_password = (EditText)rootView.findViewById(R.id.old_password);
		new_password = (EditText)rootView.findViewById(R.id.new_password);
		sure_new_password = (EditText)rootView.findViewById(R.id.sure_new_password);
		old_password_delicon = (ImageView)rootView.findViewById(R.id.old_password_delicon);
		new_password_delicon = (ImageView)rootView.findViewById(R.id.new_password_delicon);
        sure_new_password_delicon = (ImageView)rootView.findViewById(R.id.sure_new_password_delicon);
        sure_new_password_delicon.setOnClickListener(this);
        old_password_delicon.setOnClickListener(this);
        new_password_delicon.setOnClickListener(this);
		new_password.setOnFocusChangeListener(this);
		old_password.setOnFocusChangeListener(this);
		sure_new_password.setOnFocusChangeListener(this);
		
		btntoolbar = (UIButtonView)rootView.findViewById(R.id.btntoolbar);
		btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
		btntoolbar.setOnClickListener(this);
		
		
		bInited = true;
	}
	@Override
	public void onClick(View view) {
		// Each clear icon empties only its own field; tapping the button runs the full check and
		// submit.
		switch (view.getId()) {
		case R.id.btntoolbar:
			buttonClick();
			break;
		case R.id.new_password_delicon:
			new_password.setText("");
			break;
		case R.id.sure_new_password_delicon:
			sure_new_password.setText("");
			break;
		case R.id.old_password_delicon:
			old_password.setText("");
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only one field holds focus at a time, so at most one clear icon is visible.
		switch (v.getId()) {
		case R.id.new_password:
			if(hasFocus)
			{
				new_password_delicon.setVisibility(View.VISIBLE);
			}else{
				new_password_delicon.setVisibility(View.GONE);
			}
			break;
        case R.id.sure_new_password:
        	if(hasFocus)
        	{
        		sure_new_password_delicon.setVisibility(View.VISIBLE);
        	}else{
        		sure_new_password_delicon.setVisibility(View.GONE);
        	}
        	break;
        case R.id.old_password:
        	if(hasFocus)
        	{
        		old_password_delicon.setVisibility(View.VISIBLE);
        	}else{
        		old_password_delicon.setVisibility(View.GONE);
        	}
			break;
		}
	}
	
	// update pay password button click
	public void buttonClick()
	{
		
		// Each field is trimmed and must be at least 6 characters long; the first field that fails
		// shows its toast and stops the submit. For example, an old password of "12345" gets the
		// first message even if the other fields are blank.
		String oldpasswordstr = old_password.getText().toString().trim();
		if(oldpasswordstr.isEmpty() || oldpasswordstr.length() < 6 )
        {
			Toast.makeText(getActivity(), "请输入原支付密码", Toast.LENGTH_LONG).show();
        	return;
        }
		String newpasswordstr = new_password.getText().toString().trim();
		if(newpasswordstr.isEmpty() || newpasswordstr.length() < 6 )
        {
			Toast.makeText(getActivity(), "请输入新支付密码", Toast.LENGTH_LONG).show();
        	return;
        }
		String surenewpasswordstr = sure_new_password.getText().toString().trim();
		if(surenewpasswordstr.isEmpty() || surenewpasswordstr.length() < 6 )
        {
			Toast.makeText(getActivity(), "请确认新支付密码", Toast.LENGTH_LONG).show();
        	return;
        }
		
		// 密码输入不相同则重新输入
		if(!newpasswordstr.equals(surenewpasswordstr))
		{
			// The strings are compared after trimming, so "123456 " and "123456" count as equal.
			Toast.makeText(getActivity(), "密码输入不相同，请重新输入!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 新密码不能与原密码一致
		if(newpasswordstr.equals(oldpasswordstr))
		{
			// A dialog with only the confirm button is used here instead of a toast, and no
			// request is sent.
			CommonDialog dialog = new CommonDialog(getActivity());
			dialog.setTitle("温馨提示");
			dialog.setMessage("新密码不可以与原密码一致");
			dialog.setCancelButtonGone();
			dialog.show();
			
			return;
		}
		
		
		// A status of 1 shows a toast and closes the host activity. Any other status shows the
		// server's info text in a dialog and leaves the form open. A request error shows a toast.
		FundManager.changePassword(oldpasswordstr, newpasswordstr).subscribe(new Action1<ResultBean>() {
			@Override
			public void call(ResultBean resultBean) {
				int statuscode = resultBean.getStatus();
				if (1 == statuscode ) // 成功
				{
					Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
					// 修改成功，关闭当前界面
					getActivity().finish();
				}else{ //失败
					CommonDialog dialog = new CommonDialog(getActivity());
					dialog.setTitle("温馨提示");
					dialog.setMessage(resultBean.getInfo());
					dialog.setCancelButtonGone();
					dialog.show();
				}
					
				
			}
		}, throwable -> {
			Toast.makeText(getActivity(), "请求服务器失败", Toast.LENGTH_LONG).show();
		});
	}
}
