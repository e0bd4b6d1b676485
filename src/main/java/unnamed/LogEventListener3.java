/*
 * Routes activity events into the owning JobRunner through its static accessors. Log events go to
 * the runner's logger, and error logs also go out on its report channel. Report events are wrapped
 * into info, warning or error report objects and sent on that channel. Stop events mark the runner
 * finished. Error logs and warning reports also change the run status through updateStatus.
 */
package unnamed;

/**
 * This class forwards log events to its owning job runner.
 */
class LogEventListener3
	  extends ActivityAdapter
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

	public final void doLogError(ActivityEvent e)
	{
		Object o = e.getData();
		// An Exception carried as event data gives its own message; any other data, or none, falls
		// back to the event's string form.
		String msg = (o instanceof Exception) ? ((Exception) o).getMessage() : e.toString();
		JobRunner.getLogger(this.owner).error(msg);
		
		// The message that was just logged is also sent on the report channel, and only then does
		// the run status become "error".
		JobRunner.getReportChannel(this.owner).fireLogServerErrorEvent(msg);
		
		this.owner.updateStatus(JobRunner.getJobRun(this.owner), "error");
	}
	
   public final void reportInfo(ActivityEvent e)
   {
		JobInfo job = JobRunner.getContext(this.owner).getJobInfo();
		String jobName = job.getJobName();
		// This local owner string shadows the owner field, which is why the runner is reached as
		// this.owner below.
		String owner   = job.getOwner();
		String report = e.toString();				
		// The report's time comes from the runner's job, and its target and context come from the
		// runner.
		InfoReport2 msg = new InfoReport2(jobName, 
										 owner,
										 JobRunner.getJob(this.owner).getTime(), 
										 JobRunner.getReportTarget(this.owner), 
										 report, 
										 JobRunner.getContext(this.owner));

		msg.sendInfo(JobRunner.getReportChannel(this.owner));
   }

   /**
    * Like reportInfo, but sends a warning report and also sets the status to "warning".
    */
   public final void reportWarning(ActivityEvent e)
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

   public final void reportError(ActivityEvent e)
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
		// Unlike reportWarning, an error report leaves the run status unchanged; in this class
		// only doLogError sets "error".
		msg.sendError(JobRunner.getReportChannel(this.owner));
   }

   /**
    * Every stop event, whoever stops the job, marks the owner as finished.
    */
   public final void onUserStop(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onSchedulerStop(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onSystemErrorStop(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   public final void onCustomStop(ActivityEvent e)
   {
		JobRunner.setFinished(this.owner, true);
   }

   /**
    * The message of a job completed with errors is logged at info level.
    */
   public final void logException(ActivityEvent e)
   {
		JobRunner.getLogger(this.owner).info(e.toString());
   }
}
