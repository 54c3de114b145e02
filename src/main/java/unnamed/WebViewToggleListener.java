package unnamed;

import android.view.View;
import android.webkit.WebView;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class WebViewToggleListener implements View.OnClickListener {
	final RefDrugDetailChemActivity activity;
	final WebView webView;

	public WebViewToggleListener(
			RefDrugDetailChemActivity detailActivity,
			WebView contentView) {
		activity = detailActivity;
		webView = contentView;
	}

	public void onClick(View view) {
		// isShown is also false when an ancestor is hidden, and then this branch makes the view
		// visible.
		if (webView.isShown()) {
			webView.setVisibility(View.GONE);
			return;
		}
		webView.setVisibility(View.VISIBLE);
	}
}
