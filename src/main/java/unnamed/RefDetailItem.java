/*
 * Plain holder for one reference detail entry: name, code, category, type, source and description
 * strings, an image URL and a nested list of items.
 */
package unnamed;

import java.util.List;

public class RefDetailItem {
	private String category;
	private String code;
	private String description;
	private String imageUrl;
	/**
	 * Raw list, so the element type is not fixed by this class.
	 */
	private List items;
	private String name;
	private String source;
	private String type;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * imageUrl can be set but this class has no getter for it.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
