package fes.app.com.wmt.DATA;

/**
 * One photo of a multi-image question: its file path and description.
 */
public class MyImage {
    private String path;
    private String description;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
