/*
 * Shows one image full screen in a zoomable SubsamplingScaleImageView, either from a local file
 * path or after downloading it from a URL. Both comeHere overloads put the path under "url"; the
 * second also sets the isLocal flag, which initViews reads to choose the branch.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import base.BaseUIActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.vellavia.starshunter.R;

import java.io.File;

import netrequest.NetRequest;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class ImageDetailActivity extends ToolbarActivity {

	SubsamplingScaleImageView imgView;
	
	/**
	 * Without an isLocal extra the flag defaults to false, so this overload always takes the
	 * download branch.
	 */
	public static void comeHere(BaseUIActivity from, String url){
		Intent it = new Intent(from, ImageDetailActivity.class);
		it.putExtra("url", url);
		from.startActivity(it);
	}
	
	public static void comeHere(BaseUIActivity from, String path, boolean isLocal){
		Intent it = new Intent(from, ImageDetailActivity.class);
		it.putExtra("url", path);
		it.putExtra("isLocal", isLocal);
		from.startActivity(it);
	}
	
	@Override
	protected int layoutResource() {
		return R.layout.activity_image_viewer;
	}	
	

	@Override
	protected String setTitle() {
		return "";
	}	

	@Override
	protected void initViews() {
		leftIcon.setOnClickListener(this);
		imgView = find(R.id.imageView);
		
		final String url = getIntent().getStringExtra("url"); 
		boolean isLocal = getIntent().getBooleanExtra("isLocal", false);
		// A local path is wrapped in a file Uri and shown at once, with no progress dialog.
		if(isLocal){
			imgView.setImage(ImageSource.uri(Uri.fromFile(new File(url))));
		}else{
			// Every callback cancels the progress dialog, including onFinished, so it closes
			// whether the download succeeds, fails or is cancelled.
			showProgressDialog("正在加载...");
			NetRequest.downloadImage(url, new CommonCallback<File>(){

				@Override
				public void onSuccess(File result) {
					progressDialog.cancel();
					System.err.println("------下载成功...");
					// Shows the downloaded file by its path.
					imgView.setImage(ImageSource.uri(result.getPath()));					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					progressDialog.cancel();
					System.err.println("-----下载出错");
					showToast("图片下载失败");		
				}

				@Override
				public void onCancelled(CancelledException cex) {
					progressDialog.cancel();
				}

				@Override
				public void onFinished() {
					progressDialog.cancel();			
				}
				
			});		
		}
		
		
	}

	@Override
	protected void onViewDidload() {

	}

	@Override
	public void onCreate() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		}
	}	
	
	
	@Override
	public void updateUI() {
		
	}	

}
