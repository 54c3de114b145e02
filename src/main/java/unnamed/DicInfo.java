package unnamed;

/**
 * A dictionary pack of the pack list (a row of t_dic_manager in meddic.db). dicState 1 means
 * installed.
 */
public class DicInfo {
    public int id;
    public Integer dicId;
    public String fileName;
    public String dicName;
    public String detailDesc;
    public String imageUrl;
    public String fileUrl;
    public int fileSize;
    public int fileRealSize;
    public String itemNum;
    public String dicType;
    public String price;
    public String updateTime;
    public int dicState;
}
