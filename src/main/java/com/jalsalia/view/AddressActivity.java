/*
 * Lets the user confirm a service address. Fields are prefilled from stored values, and a map
 * screen supplies coordinates and a place name through onActivityResult. The confirm button saves
 * entries locally and posts them to updateUser. When the intent's flag names LoginActivity, a
 * second GET checks whether the coordinates lie in the technician's service range. It then either
 * forwards the same intent to ConfirmServiceInfoActivity or offers to go home. longitude and
 * latitude are shared by iniView, onActivityResult and the click handlers; requests carry the
 * class name as tag so onStop can cancel them.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class AddressActivity extends Activity {

	EditText address_localTextView;
	EditText phoneTextView;
	VolleyUtil volleyUtil;
	TextView localTextView;
	TextView coordinateTextView;
	/**
	 * Read from stored values in iniView and replaced by the map result; both must be non-empty
	 * before the confirm button sends anything.
	 */
	String longitude ;
	String latitude;
	private void iniView() {
		volleyUtil = new VolleyUtil(AddressActivity.class.getName());
		address_localTextView = (EditText)findViewById(R.id.address_local);
		address_localTextView.setText(Util.getFromeShare("addressDetail", "", this));
		
		phoneTextView = (EditText)findViewById(R.id.address_contact_data);
		String account = Util.getFromeShare("account", "", this);
		// account is passed as the fallback, so a user with no saved contactPhone sees the account
		// value.
		phoneTextView.setText(Util.getFromeShare("contactPhone",account , this));
		
		localTextView = (TextView)findViewById(R.id.address_position);
		localTextView.setText(Util.getFromeShare("village_name", "", this));
		
		coordinateTextView = (TextView)findViewById(R.id.address_current_address);
		
		Intent intent = this.getIntent();
		// The current address comes from the launching intent's coordinateTextView extra rather
		// than stored values; a map result later overwrites it.
		coordinateTextView.setText(intent.getStringExtra("coordinateTextView"));
		LinearLayout addressLayout = (LinearLayout)findViewById(R.id.address_back_layout);
		addressLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddressActivity.this.finish();
				
			}
		});
		
		LinearLayout positionLayout = (LinearLayout)findViewById(R.id.address_position_layout);
		positionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressActivity.this,MapActivity.class);
				// Request code 0; onActivityResult ignores both request and result codes and only
				// checks that data is non-null.
				startActivityForResult(intent,0);
			}
		});
		longitude = Util.getFromeShare("longitude", "", this);
		latitude = Util.getFromeShare("latitude", "", this);
		Button sureBtton = (Button)findViewById(R.id.address_sure);
		sureBtton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String account = Util.getFromeShare("account", "", AddressActivity.this);
				String address =coordinateTextView.getText().toString();
				String local = localTextView.getText().toString();
				String addressDetil = address_localTextView.getText().toString();
				String contactPhone = phoneTextView.getText().toString();
				// Any empty field, including coordinates never set, makes the click return
				// silently with no message to the user.
				if("".equals(longitude) || "".equals(latitude) || "".equals(address) || "".equals(local) || "".equals(contactPhone) || "".equals(addressDetil)){
					return;
				}
				
				HashMap map = new HashMap<>();
				map.put("phoneNumber", account);
				map.put("addressDetail", addressDetil);
				map.put("contactPhone", contactPhone);
				// Saved under the same keys iniView reads back, so the next visit prefills the
				// detail and contact phone.
				Util.saveToShare(map, AddressActivity.this);
				
				HashMap params = new HashMap<>();
				params.put("phoneNumber", account);
				// Address and place name are joined with &, e.g. "Main St" and "Block A" give
				// "Main St&Block A".
				params.put("address", address+"&"+local);
				params.put("addressDetail", addressDetil);
				params.put("contactPhone", contactPhone);
				params.put("lng", longitude);
				params.put("lat", latitude);
				Log.d("uimm", "phoneNumber:"+account+"  address:"+address+"   "+local+"  addressDetil:"+addressDetil+"  contactPhone:"+contactPhone);
				volleyUtil.volleyPost("http://203.0.113.10/home/app/appController/updateUser", params, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("uimm", "updateUser:"+response);
						
						String flag = AddressActivity.this.getIntent().getStringExtra("flag");
						// Only the login flow checks service range; any other flag, or none, sets
						// result code 1 and closes this screen.
						if(LoginActivity.class.getName().equals(flag)){
							StringBuilder url = new StringBuilder();
							url.append("http://203.0.113.10/home/app/appController/judgServiceRang")
							.append("?techId=").append(AddressActivity.this.getIntent().getIntExtra("techId",0))
							.append("&lng=").append(longitude)
							.append("&lat=").append(latitude);
							
							volleyUtil.volleyGet(url.toString(), new Listener<String>() {

								@Override
								public void onResponse(String response) {
									Log.d("uimm", "judgServiceRang: "+response);
									// Boolean.valueOf yields true only for the text "true" in any
									// case, so any other body, including an error message, counts
									// as out of range and opens the dialog.
									Boolean judge = Boolean.valueOf(response);
									if(judge){
										// The launching intent is reused so extras such as techId,
										// serverId and serverData reach
										// ConfirmServiceInfoActivity, which reads them; CLEAR_TOP
										// drops activities above an existing instance.
										Intent intent = AddressActivity.this.getIntent();
										intent.setClass(AddressActivity.this, ConfirmServiceInfoActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										AddressActivity.this.startActivity(intent);
									}else{
										dialog_Exit(AddressActivity.this);
									}
									
								}
							}, new ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Log.e("uimm", "judgServiceRang 请求错误: "+error.getMessage());
									Toast.makeText(AddressActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
									
								}
							});
							
						}else{
							AddressActivity.this.setResult(1);
							AddressActivity.this.finish();
						}
						
											
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("uimm", "updateUser 请求错误："+error.getMessage());
						Toast.makeText(AddressActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
	}
	/**
	 * Confirm closes this screen and starts HomeActivity; cancel only dismisses, leaving the user
	 * here to choose another location.
	 */
	public void dialog_Exit(Context context) {
		android.app.AlertDialog.Builder builder = new Builder(context);
		builder.setMessage("不在技师服务范围内，是否需要重新搜索技师?");
		builder.setPositiveButton("确认", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AddressActivity.this.finish();
				Intent intent = new Intent(AddressActivity.this,HomeActivity.class);

				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, as when the map screen is left without a result, keeps the current values and
		// fields unchanged.
		if(data != null){
			String name = data.getStringExtra("village_name");
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			String address = data.getStringExtra("address");
			Log.d("uimm", "name:"+name+"  address:"+address+" latitude:"+latitude+" longitude:"+longitude);
			// Saved under village_name and street, which ConfirmServiceInfoActivity reads back to
			// show the location.
			Map map = new HashMap<>();
			map.put("village_name", name);
			map.put("street", address);
			map.put("latitude", latitude);
			map.put("longitude", longitude);
			Util.saveToShare(map, this);
			coordinateTextView.setText(address);
			localTextView.setText(name);
			
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_info);
		iniView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; volleyUtil exists by then because onCreate has already run
		// iniView.
		Util.accessStatistics(volleyUtil, "6", this);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending requests tagged with this class name, so their responses are not
		// delivered once the screen is hidden.
		UimmApplication.getQueue().cancelAll(AddressActivity.class.getName());
	}

}
