package unnamed;

/**
 * One row of a formula's option or result list: its text, its points, and whether the points and
 * a check mark are shown.
 */
public class ResultItem {
    private String text;
    private long value;
    private boolean hasValue;
    private boolean hasCheckBox;
    private boolean checked = false;

    public ResultItem(String text, long value, boolean hasValue, boolean hasCheckBox) {
        this.text = text;
        this.value = value;
        this.hasValue = hasValue;
        this.hasCheckBox = hasCheckBox;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public boolean isHasValue() {
        return hasValue;
    }

    public boolean isHasCheckBox() {
        return hasCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
