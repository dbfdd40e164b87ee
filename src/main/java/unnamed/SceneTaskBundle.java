/*
 * Holds a count and a list of scene tasks, with no setters. The field initializer's empty list is
 * replaced by the constructor argument, so getTasks returns whatever was passed, even null.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskBundle {
    private int count = 0;

    public SceneTaskBundle(int count, List<SceneTask> tasks) {
        this.count = count;
        this.tasks = tasks;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }

    private List<SceneTask> tasks = new ArrayList<SceneTask>();

    public int getCount() {
        return count;
    }
}
