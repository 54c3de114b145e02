package unnamed;

/**
 * A favourite formula, one row of formula_collection. BaseDbHelper maps it by reflection: each
 * public field holds a column name, and each column has a getter and a setter of the field's type.
 */
public class CollectedFormula {
    public static final String NAME_CN = "name_cn";
    public static final String NAME_EN = "name_en";
    public static final String CLASS_NAME = "class_name";
    public static final String REG_DT = "reg_dt";

    private int id;
    private String name_cn;
    private String name_en;
    private String class_name;
    private long reg_dt;

    public CollectedFormula() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public long getReg_dt() {
        return reg_dt;
    }

    public void setReg_dt(long reg_dt) {
        this.reg_dt = reg_dt;
    }
}
