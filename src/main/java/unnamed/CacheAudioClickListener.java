package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;

import java.io.File;

/**
 * Plays the cached audio for one item in AudioPlayActivity.
 */
class CacheAudioClickListener implements android.view.View.OnClickListener {

	final CacheListAdapter adapter;
	final LiteratureInfo item;
	
	CacheAudioClickListener(final CacheListAdapter adapter, final LiteratureInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
		Bundle bundle = new Bundle();
    	bundle.putString("title", item.author);//标题
    	// The path is the download directory, a separator, then item.doi.
    	bundle.putString("path", DownloadUrls.getDownloadUrl() + File.separator + item.doi);//路径
			Intent i = new Intent(adapter.context,AudioPlayActivity.class);
			i.putExtras(bundle);
			adapter.context.startActivity(i);
	}
}
