package unnamed;

/**
 * This class forwards log events to its owning job runner.
 */
class LogEventListener3
	  extends LogEventAdapter
{
	private final JobRunner owner;
   
   LogEventListener3(JobRunner owner)
	{
		this.owner = owner;
	}
   
	public final void doLogInfo(ActivityEvent e)
	{
		JobRunner.getLogger(this.owner).info(e.toString());
	}

	public final void doLogWarn(ActivityEvent e)
	{
		JobRunner.getLogger(this.owner).warn(e.toString());
	}

	/**
	 * When the event data is an exception, its message is used; otherwise the event text is. The
	 * same text goes to the log and the server report, and the status becomes "error".
	 */
	public final void doLogError(ActivityEvent e)
	{
		Object o = e.getData();
		String msg = (o instanceof Exception) ? ((Exception) o).getMessage() : e.toString();
		JobRunner.getLogger(this.owner).error(msg);
		
		JobRunner.getReportChannel(this.owner).fireLogServerErrorEvent(msg);
		
		this.owner.updateStatus(JobRunner.getJobRun(this.owner), "error");
	}
	
   /**
    * Sends an info report built from job name, owner, job time and report target; the status is
    * left unchanged.
    */
   public final void onNotice(ActivityEvent e)
   {
		JobInfo job = JobRunner.getContext(this.owner).getJobInfo();
		String jobName = job.getJobName();
		String owner   = job.getOwner();
		String report = e.toString();				
		InfoReport2 msg = new InfoReport2(jobName, 
										 owner,
										 JobRunner.getJob(this.owner).getTime(), 
										 JobRunner.getReportTarget(this.owner), 
										 report, 
										 JobRunner.getContext(this.owner));

		msg.sendInfo(JobRunner.getReportChannel(this.owner));
   }

   /**
    * Like onNotice, but sends a warning report and also sets the status to "warning".
    */
   public final void onWarning(ActivityEvent e)
   {
		JobInfo job = JobRunner.getContext(this.owner).getJobInfo();
		String jobName = job.getJobName();
		String owner   = job.getOwner();
		String report = e.toString();
		WarnReport msg = new WarnReport(jobName, 
									 owner,
									 JobRunner.getJob(this.owner).getTime(), 
									 JobRunner.getReportTarget(this.owner), 
									 report, 
									 JobRunner.getContext(this.owner));
		msg.sendWarning(JobRunner.getReportChannel(this.owner));		

		this.owner.updateStatus(JobRunner.getJobRun(this.owner), "warning");
   }

   /**
    * Sends an error report but, unlike doLogError, does not change the status.
    */
   public final void onReport(ActivityEvent e)
   {
		JobInfo job = JobRunner.getContext(this.owner).getJobInfo();
		String jobName = job.getJobName();
		String owner   = job.getOwner();
		String report = e.toString();
		ErrorReport msg = new ErrorReport(jobName, 
										 owner,
										 JobRunner.getJob(this.owner).getTime(), 
										 JobRunner.getReportTarget(this.owner), 
										 report, 
										 JobRunner.getContext(this.owner));
		msg.sendError(JobRunner.getReportChannel(this.owner));
   }

   /**
    * Every session event, start and pause included, marks the owner as finished.
    */
   public final void onSessionEnd(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onSessionClose(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onSessionStart(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onSessionPause(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   /**
    * Trace events are logged at info level.
    */
   public final void onTrace(ActivityEvent e)
   {
		JobRunner.getLogger(this.owner).info(e.toString());
   }
}
