/*
 * Builds table rows from string-array resources and runs two account actions: an email change that
 * returns an error text or null, and a plain-text share through the system chooser. All resources
 * and intents go through the context given to the constructor. Each row helper returns the table
 * it was given, so calls can be chained on one table.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关界面的通用辅助类
 */
public class AccountMenuHelper {

    private Context context;
    /**
     * Created once per helper from the same context and used only by updateEmail.
     */
    private AccountApi api;


    public AccountMenuHelper(Context context) {
        this.context = context;
        this.api = new AccountApi(context);
    }

    /**
     * 把字符串数组资源中的每一项作为一行添加到表格中
     */
    public UITableView addPlainRows(UITableView tuv, int arrayRes) {
        // Rows are added in array order; an empty array adds no rows but still makes the trailing
        // call on the table.
        String[] titles = context.getResources().getStringArray(arrayRes);
        for (String t : titles) {
            tuv.a(new TextItem(t));
        }
        tuv.a();
        return tuv;
    }

    /**
     * 添加带附加文字的行，标题和文字分别来自两个字符串数组
     */
    public UITableView addDetailRows(UITableView tuv, int titleRes, int infoArrRes) {
        String[] titles = context.getResources().getStringArray(titleRes);
        String[] infoArr = context.getResources().getStringArray(infoArrRes);
        // The loop runs over titles only, so infoArr needs at least as many entries as titles or
        // an ArrayIndexOutOfBoundsException is thrown; extra info entries are ignored.
        for (int i = 0; i < titles.length; i++) {
            TextItem twi = new TextItem(titles[i]);
            twi.setValue(infoArr[i]);
            tuv.a(twi);
        }
        tuv.a();
        return tuv;
    }

    /**
     * 同上，并对每一行调用 setEnabled(false)
     */
    public UITableView addSwitchRows(UITableView tuv, int titleRes, int infoArrRes) {
        String[] titles = context.getResources().getStringArray(titleRes);
        String[] infoArr = context.getResources().getStringArray(infoArrRes);
        for (int i = 0; i < titles.length; i++) {
            TextItem twi = new TextItem(titles[i]);
            twi.setValue(infoArr[i]);
            // Unlike addDetailRows, every row here is disabled before it is added.
            twi.setEnabled(false);
            tuv.a(twi);
        }
        tuv.a();
        return tuv;
    }

    /**
     * 提交修改请求，成功时保存邮箱并返回 null，失败时返回错误信息
     */
    public String updateEmail(String email) {
        // The network check comes first, so no API call is made offline and the caller gets the
        // no-network text instead of null.
        if (!AppApplication.isNetworkAvailable(context)) {
            return context.getResources().getText(AppResources.string.msg_no_has_net).toString();
        }
        try {
            String apiResult = api.changeEmail(email);
            JSONObject objResult = new JSONObject(apiResult);
            // Success needs a "success" key that is true; a missing key or false takes the error
            // path. On success the new email is committed to preferences before null is returned.
            if (objResult.has("success") && objResult.getBoolean("success")) {
                AppPrefs.userConfig.edit()
                        .putString("user.email", email)
                        .commit();
                return null;
            } else {
                String errMsg = objResult.has("msg") ? objResult.getString("msg") : "";
                // A missing "msg" becomes "", and whenever CheckUtils.isEmpty2 accepts the message
                // a fixed fallback text is returned, so the caller still gets a non-null error.
                if (CheckUtils.isEmpty2(errMsg)) {
                    errMsg = "密码修改失败！";
                }
                return errMsg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON also counts as failure, and the parser's message
            // becomes the returned error.
            return  e.getMessage();
        }
    }

    /**
     * 分享文本
     */
    public String shareText(String text, CharSequence title) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(AppResources.string.tv_header_account_share)
        );
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, title));
        // Always returns null; the subject comes from a resource, and title is shown on the
        // chooser.
        return null;
    }

}
