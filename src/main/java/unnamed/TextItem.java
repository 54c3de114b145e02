package unnamed;

/**
 * Simple text item which has one title, subtitle, position in table and length
 * 
 *
 */
public class TextItem implements Enableable {

    private String mTitle;
    private String mSubtitle;
    private String mValue;
	/**
	 * Items start enabled.
	 */
	private boolean mEnabled = true;
    /**
     * -1 marks position and length as not set.
     */
    private int mPosition = -1;
    private int mLength = -1;

    /**
     * Create a textField item with specific text
     * 
     * @param title
     *            Item title
     */
    public TextItem(String title) {
        // Subtitle and value stay null until assigned.
        mTitle = title;
    }

    public String getValue() {
        return mValue;
    }
    
    public void setValue(String val) {
    	mValue = val;
    }

    /**
     * Get the current textField item position
     * 
     * @return Position on table, -1 if not set
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Get the current item title
     * 
     * @return The title
     */
    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Set the current item title
     * 
     * @param title
     *            The title
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Get the current item subtitle
     * 
     * @return The subtitle
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Get the current content length
     * 
     * @return Content length, -1 if not set
     */
    public int getLength() {
        return mLength;
    }

	@Override
	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}
}
