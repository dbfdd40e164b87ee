package unnamed;

/**
 * 空事件
 */
public class EmptyEvent {

}
