package solsario.adm.framework;

/**
 * Listener for events on a execute a Cmd.
 */
public interface CmdExecutionListener {

  // Handler Return Values

  /**
   * Indicate to the caller that processing has no special processing indicated
   * with this listener; the handler took no action.
   */
  public static final int CONTINUE = 0;

  /**
   * During an afterXXX event indicate to the caller that the event was processed
   * and the Cmd should be attempted again.
   */
  public static final int REDO = 1;

  /**
   * During an afterXXX event indicate to the caller that the event was processed
   * and the Cmd should be attempted again and the listener may return this
   * result again, if so, this result value is returned rather than re-loop.
   */
  public static final int REDO_NOW = 2;

  /**
   * During an afterXXX event indicate to the caller that the event was processed
   * and the processing should now be canceled.
   */
  public static final int CANCEL = -1;

  /**
   * Indicate to the caller that the listener's processing was aborted and the
   * processing should be terminate.
   */
  public static final int ABORT = -2;

  /**
   *  Handle execution related events of a cmd, report back the status of
   *  the event processing.
   *  <p>
   *  - null source indicates unknown
   *  - null cmd indicates n/a
   *  - null eventData indicates n/a
   * @param eventType - beforeXXX and afterXXX as defined in the Cmd type
   *  being referenced.
   */
  public int cmdExecutionEvent(Object source, Cmd cmd, Object eventData, int eventType);

}
