/*
 * Producer thread that adds increasing Integer values, starting at 0, to the end of a shared
 * LinkedList. It waits 500 ms through the supplied timer between adds and stops when anything
 * throws.
 */
package unnamed;

class EnqueueThread extends Thread
{

    PollingTimer sleeper;
    private java.util.LinkedList queue;

    EnqueueThread(java.util.LinkedList queue, PollingTimer sleeper)
    {
        this.queue = queue;
        this.sleeper = sleeper;
    }

    public final void run()
    {
        try 
        {
            for (int i = 0; true;)
            {
                // Each add and its log line happen under the list's own monitor, so code that
                // locks the same list sees each add whole.
                synchronized (queue)
                {
                    Integer obj = new Integer(i++);
                    queue.addLast(obj);
                    System.out.println(DateUtil.getTimestamp() + "Enqueued i=" + obj.toString());
                }
                sleeper.sleep(500L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
