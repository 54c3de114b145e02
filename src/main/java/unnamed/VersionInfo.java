/*
 * Holds update details read from a server JSON object: download link, title, message, version code
 * and two int flags. Read-only getters expose them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;
	private String message;
	private int versionCode;
	private int force;
	private int update;

	public VersionInfo() {
	}

    public VersionInfo(JSONObject objJson){
        if(objJson!=null){
            this.url=objJson.optString("url");
            this.title=objJson.optString("title");
            String apiVersionCode=objJson.optString("version_code");
            // version_code is read as a string and parsed only when every character is a digit.
            // For example, "35" gives 35, while "3.5" is skipped and versionCode stays 0.
            if(TextUtils.isDigitsOnly(apiVersionCode)){
                this.versionCode=Integer.parseInt(apiVersionCode);
            }
            this.message=objJson.optString("msg");
            // force and update are 0 when their keys are missing.
            this.force=objJson.optInt("force");
            this.update=objJson.optInt("update");
        }
    }

	public int getVersionCode() {
		return versionCode;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle(){
		return title;
	}

	public String getMessage(){
		return message;
	}

	public int getForce(){
		return force;
	}

	public int getUpdate(){
		return update;
	}

}
