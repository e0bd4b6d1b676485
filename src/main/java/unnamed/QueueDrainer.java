/*
 * Background thread that, every two seconds through the shared PollingTimer, removes the head of
 * the shared queue while holding its lock and prints it with a timestamp, or prints a notice when
 * the queue is empty. The loop ends only when an exception is thrown.
 */
package unnamed;

class QueueDrainer extends Thread
{
  PollingTimer sleeper;
  private java.util.LinkedList queue;

  QueueDrainer(java.util.LinkedList queue, PollingTimer sleeper)
  {
    this.queue = queue;
    this.sleeper = sleeper;
  }

  public final void run()
  {
    try
    {
      while (true)
      {
        synchronized(queue)
        {
          // take the next item from the queue
          Integer first = (Integer)queue.poll();
          if (first != null)
            System.out.println(DateUtil.getTimestamp() + "Dequeue i=" + first.toString());
          else
            System.out.println("Null object dequeued");
        }
        sleeper.sleep(2000L);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
