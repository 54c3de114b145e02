/*
 * Holds a column group's title, subtitle and untyped item list, all filled through setters.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 列分组
 *
 */
public class ItemGroup {

    private String title; //列标题
    private String subtitle; // 副标题
    /**
     * The list is stored and returned by reference, so the caller and this group share one list.
     */
    private ArrayList items; //元素列表

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
