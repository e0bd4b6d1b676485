/*
 * Gives each DecryptListener callback declared here an empty body, so a subclass overrides only
 * the callbacks it needs. Because the class is abstract, it is used only through such subclasses.
 */
package unnamed;

public abstract class DecryptEventAdapter implements DecryptListener
{
    public DecryptEventAdapter()
    {
    }

    public void doStartDecrypt(ActivityEvent e)
    {
    }

    public void doStopDecrypt(ActivityEvent e)
    {
    }

    public void doFileDecrypted(ActivityEvent e)
    {
    }

    public void doSetTotalFileCount(ActivityEvent e)
    {
    }

    public void doSetCurrentFilename(ActivityEvent e)
    {
    }

    public void doSetCurrentProgress(ActivityEvent e)
    {
    }

    public void doSetCurrentFileSize(ActivityEvent e)
    {
    }

    public void doSetTotalSize(ActivityEvent e)
    {
    }

    public void doSetSaveTo(ActivityEvent e)
    {
    }

    public void doShowStatus(ActivityEvent e)
    {
    }
}
