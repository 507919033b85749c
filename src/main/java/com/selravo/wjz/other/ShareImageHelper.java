/*
 * Builds one shareable bitmap by stacking view captures: a header view scaled to the content width
 * on top, the captured content, and for most entry points an inflated QR code layout at the
 * bottom. Each share method composes on a new canvas and passes the result to showShareDialog,
 * which offers two sharing options through WeChatShareHelper. captureView draws a laid-out view at
 * its current size, measureViewBitmap lays out an unattached view at a given width, and
 * scaleBitmap resizes the header to match.
 */
package com.selravo.wjz.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.ui.recycleview.NestedScrollViewInRecycle;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageHelper {



	/**
	 * Renders the whole WebView picture rather than just its visible area, then places the scaled
	 * header above it; no QR layout is added here.
	 */
	public static void shareWebView(WebView webView, Context context,RelativeLayout code) {
		Picture picture = webView.capturePicture();
		Bitmap webviewBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas webCanvas = new Canvas(webviewBitmap);
		picture.draw(webCanvas);

		// An empty picture width skips the whole share.
		if (webviewBitmap.getWidth() > 0) {
			Bitmap codeBitmap = captureView(code);
			// Scaling the header to the page width gives both bitmaps the same width, so
			// targetBitmap can take the header's width.
			codeBitmap = scaleBitmap(codeBitmap, webviewBitmap.getWidth());
			if (codeBitmap.getWidth() > 0) {
				Bitmap targetBitmap = Bitmap.createBitmap(codeBitmap.getWidth(), webviewBitmap.getHeight() + codeBitmap.getHeight(), webviewBitmap.getConfig());
				Canvas canvas = new Canvas(targetBitmap);
				canvas.drawBitmap(codeBitmap, new Matrix(), null);
				canvas.drawBitmap(webviewBitmap, 0, codeBitmap.getHeight(), null);
				showShareDialog(context, targetBitmap);
			}
		}
	}

	public static void saveBitmap(Bitmap bitmap) {
		// Writes to a fixed file name, deleting any previous copy first; write errors are printed,
		// not thrown.
		File file = new File("/sdcard/", "share.jpg");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void showShareDialog(Context context, Bitmap bitmap) {
		// The first option passes 0 and the second 1 to sendImage, with an empty second argument;
		// both hide the dialog afterwards.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
		final CustomDialog dialog = new CustomDialog(context, view, 1);
		dialog.setOutsideCancelable(true);
		dialog.show();
		TextView tv_wxchat = (TextView) view.findViewById(R.id.tv_wxchat);
		TextView tv_wxchat_circle = (TextView) view.findViewById(R.id.tv_wxchat_circle);
		final WeChatShareHelper shareHelper = new WeChatShareHelper(context);
		tv_wxchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareHelper.sendImage(0, "", bitmap);
				dialog.hide();
			}
		});

		tv_wxchat_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareHelper.sendImage(1, "", bitmap);
				dialog.hide();

			}
		});

	}

	public static Bitmap measureViewBitmap(View qrCode, int width) {
		// Unspecified specs let the view take its natural height; layout then forces the given
		// width, and the drawing cache bitmap is returned.
		qrCode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		qrCode.layout(0, 0, width, qrCode.getMeasuredHeight());
		qrCode.buildDrawingCache();
		return qrCode.getDrawingCache();
	}


	public static Bitmap captureView(View codeView) {
		// Needs a view that has been laid out: Bitmap.createBitmap throws for a width or height of
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(codeView.getWidth(), // 获得视图的宽，高
				codeView.getHeight(), Bitmap.Config.ARGB_8888);
		codeView.draw(new Canvas(bitmap));
		return bitmap;
	}


	public static Bitmap scaleBitmap(Bitmap bitmap, double targetWidth) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix m = new Matrix();
		// Example: 350x101 scaled to 1080 gives widthScale 1080/350 ≈ 3.086, while the height
		// target (int)(3.0857 × 101) = 311 gives heightScale 311/101 ≈ 3.079, so the height is
		// rounded down to whole pixels.
		float widthScale = (float) (int) targetWidth / bitmapWidth;
		float heightScale = (float) (int) (targetWidth / bitmapWidth * bitmapHeight) / bitmapHeight;
		m.postScale(widthScale, heightScale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, true);
	}

	public static void shareScrollView(Context context,ScrollView scrollView,RelativeLayout code ) {
		// Painting the header and the content children with the same background colour keeps
		// otherwise transparent areas from staying transparent in the ARGB capture.
		code.setBackgroundResource(R.color.color_f8f8f8);
		Bitmap codeBitmap = captureView(code);
		codeBitmap = scaleBitmap(codeBitmap, scrollView.getWidth());
		int height=0;
		// Summing child heights captures the full scrollable content, not just the visible
		// viewport.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height+= scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(R.color.color_f8f8f8);
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(),height , Bitmap.Config.ARGB_8888);
		Canvas finalCanvas = new Canvas(bitmap);
		scrollView.draw(finalCanvas);

		View view = View.inflate(context, R.layout.layout_share_code_pic, null);
		Bitmap qrBitmap = measureViewBitmap(view, scrollView.getWidth());
		if (codeBitmap.getWidth() > 0) {
			// Layout top to bottom: header at 0, content at the header height, QR layout at header
			// plus content height.
			Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), codeBitmap.getHeight() + bitmap.getHeight()+qrBitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(codeBitmap, new Matrix(), null);
			canvas.drawBitmap(bitmap, 0, codeBitmap.getHeight(), null);
			canvas.drawBitmap(qrBitmap, 0, bitmap.getHeight()+codeBitmap.getHeight(), null);
			showShareDialog(context, targetBitmap);
		}
	}

	public static void shareNestedScrollView(Context context,NestedScrollViewInRecycle scrollView,LinearLayout code ) {
		// Same steps as shareScrollView, for a nested scroll view with a LinearLayout header.
		code.setBackgroundResource(R.color.color_f8f8f8);
		Bitmap codeBitmap = captureView(code);
		codeBitmap = scaleBitmap(codeBitmap, scrollView.getWidth());
		int height=0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height+= scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(R.color.color_f8f8f8);
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(),height , Bitmap.Config.ARGB_8888);
		Canvas finalCanvas = new Canvas(bitmap);
		scrollView.draw(finalCanvas);

		View view = View.inflate(context, R.layout.layout_share_code_pic, null);
		Bitmap qrBitmap = measureViewBitmap(view, scrollView.getWidth());
		if (codeBitmap.getWidth() > 0) {
			Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), codeBitmap.getHeight() + bitmap.getHeight()+qrBitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(codeBitmap, new Matrix(), null);
			canvas.drawBitmap(bitmap, 0, codeBitmap.getHeight(), null);
			canvas.drawBitmap(qrBitmap, 0, bitmap.getHeight()+codeBitmap.getHeight(), null);
			showShareDialog(context, targetBitmap);
		}
	}

	public static void shareListView(Context context, ListView listView, RelativeLayout code) {
		code.setBackgroundResource(R.color.color_f8f8f8);
		Bitmap codeBitmap = captureView(code);
		codeBitmap = scaleBitmap(codeBitmap, listView.getWidth());
		// Unlike the scroll variants, only the ListView's own height is captured, so rows scrolled
		// out of view are absent; the composite is also written by saveBitmap before the dialog
		// opens.
		Bitmap bitmap = Bitmap.createBitmap(listView.getWidth(), listView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas finalCanvas = new Canvas(bitmap);
		listView.draw(finalCanvas);
		View view = View.inflate(context, R.layout.layout_share_code_pic, null);
		Bitmap qrBitmap = measureViewBitmap(view, listView.getWidth());
		if (codeBitmap.getWidth() > 0) {
			Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), codeBitmap.getHeight() + bitmap.getHeight()+qrBitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(codeBitmap, new Matrix(), null);
			canvas.drawBitmap(bitmap, 0, codeBitmap.getHeight(), null);
			canvas.drawBitmap(qrBitmap, 0, codeBitmap.getHeight()+bitmap.getHeight(), null);
			saveBitmap(targetBitmap);
			showShareDialog(context, targetBitmap);
		}
	}

	public static void shareView(Context context, View view) {
		view.setBackgroundResource(R.color.color_f8f8f8);
		Bitmap codeBitmap = captureView(view);
		// Scaling to the view's own width leaves its size unchanged; the QR layout is then laid
		// out at that width and appended below.
		codeBitmap = scaleBitmap(codeBitmap, view.getWidth());

		View codeView = View.inflate(context, R.layout.layout_share_code_pic, null);
		Bitmap qrBitmap = measureViewBitmap(codeView, codeBitmap.getWidth());

		if (codeBitmap.getWidth() > 0) {
			Bitmap targetBitmap = Bitmap.createBitmap(codeBitmap.getWidth(),  codeBitmap.getHeight()+qrBitmap.getHeight(), codeBitmap.getConfig());
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(codeBitmap, new Matrix(), null);
			canvas.drawBitmap(qrBitmap, 0, codeBitmap.getHeight(), null);
			showShareDialog(context, targetBitmap);
		}
	}






}
