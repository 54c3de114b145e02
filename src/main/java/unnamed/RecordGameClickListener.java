/*
 * Opens the game detail screen from the record detail screen. It passes a GameInfo filled with
 * fixed strings as a Serializable extra under the key data.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;
import cn.dorvebex.palmlib.game.activity.GameDetailActivity;

public class RecordGameClickListener implements View.OnClickListener
{	
	final EmrRecordDetailActivity activity;
	public RecordGameClickListener(EmrRecordDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void onClick(View view)
	{
		// The values are constants and do not depend on the record being shown; GameInfo has to be
		// Serializable for putSerializable to accept it.
		GameInfo game = new GameInfo();
		game.sortOrder = 1;
		game.title = "“脉”萌小精灵";
		game.url = "星禾隆重推出针对医生用户首款AR捕捉精灵游戏，让医生的世界里充满脉萌，精灵古怪的“脉”萌小精灵等你来挑战，还在等什么，快行动起来吧！";
		game.description = "手指滑动控制精灵球，捕捉脉萌小精灵。更有二十几款稀有小精灵等着你，可别小瞧它们呦，想捕捉到它们可需要智慧与体力的完美结合呦，让我们开始吧！";
		Intent intent = new Intent(EmrRecordDetailActivity.getActivityContext(activity), GameDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", game);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
