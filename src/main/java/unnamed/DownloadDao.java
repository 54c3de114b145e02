package unnamed;

import java.util.ArrayList;

public interface DownloadDao {
    void insert(DownloadTask task);

    boolean exists(DownloadTask task);

    ArrayList queryGuidelines(Integer status);
}
