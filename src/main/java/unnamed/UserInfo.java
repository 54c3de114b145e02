/*
 * A serializable user profile, filled from a server JSON object or left empty by the no-argument
 * constructor. The JSON constructor reads fixed keys; several display names come from keys
 * prefixed "new_".
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable{
	private static final long serialVersionUID = -3572586666644952247L;
    public int userId;
    public String name;
    public String province;
    public String provinceName;
    public String sex;
    public String city;
    public String cityName;
    public String hospitalCode;
    public String hospitalName;
    public String titleName;
    public String department;
    public int point;
    public String mobile;
    public String email;
    public int vip;
    public String token;
    public String authStatus;
    /** Plain password typed at login or registration (sent, never saved). */
    public String password;
    /** Server message kept with a failed login or registration. */
    public String msg;

	public UserInfo() {
	}

    /**
     * A null object leaves every field at its default. A missing key gives "" for strings through
     * optString and 0 for ints through optInt. sex, point, authStatus, password and msg are never
     * read from JSON, so they stay null or 0 and must be set by the caller.
     */
    public UserInfo(JSONObject objJson){
        if(objJson!=null){
            this.userId=objJson.optInt("userid");
            this.name=objJson.optString("name");
            this.province = objJson.optString("province");
            this.provinceName = objJson.optString("new_province_name");
            this.city = objJson.optString("city");
            this.cityName = objJson.optString("new_city_name");
            this.hospitalCode = objJson.optString("hospital_code");
            this.hospitalName = objJson.optString("new_hospital_name");
            this.titleName = objJson.optString("new_title_name");
            this.department = objJson.optString("department");
            this.mobile = objJson.optString("mobile");
            this.email = objJson.optString("email");
            // vip names its default of 0 explicitly; userid gets the same 0 from plain optInt.
            this.vip = objJson.optInt("vip", 0);
            this.token = objJson.optString("token");
        }
    }
}
