/*
 * Adds a titled section to the backup set settings panel that shows the set's database server,
 * user and a masked password. The constructor builds the components, places the section at the
 * bottom of the inherited contentPanel, then fills the labels from the backup set. refresh repeats
 * that fill after the parent's own refresh. A failure while building is printed and does not stop
 * the constructor, so refreshValues still runs.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

// This panel shows the Microsoft SQL Server Settings
//
public class MsSqlSettingsPanel
	   extends BackupSetSettingsPanel
{   
	TitledBorder mssqlBorder = new TitledBorder(
							BorderFactory.createEtchedBorder(
								Color.white, 
								new Color(148, 145, 140)),
								"Microsoft SQL Server");
	
	JPanel outerPanel = new JPanel();
	BorderLayout outerLayout = new BorderLayout(5, 5);
	
	JPanel northPanel = new JPanel();
	BorderLayout northLayout = new BorderLayout(5, 5);
	
	JLabel serverLabel = new JLabel();
	JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);			
	
	JPanel         labelsPanel  = new JPanel();
	JPanel         valuesPanel  = new JPanel();
				   
	/**
	 * Zero rows and one column let the grid add one row for each label added.
	 */
	GridLayout     labelsLayout = new GridLayout(0, 1, 0, 0);
	JLabel         userLabel    = new JLabel();
	JLabel         passwordLabel = new JLabel();
	
	GridLayout     valuesLayout = new GridLayout(0, 1, 0, 2);
	JLabel serverValueLabel     = new JLabel("");
	JLabel userValueLabel       = new JLabel("");
	JLabel passwordValueLabel   = new JLabel("");
	
	public MsSqlSettingsPanel(BackupSet backupSet)
	{
		super(backupSet);
		try 
		{
			buildLayout();
			addToContainer();
		} 
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}

		refreshValues();
	}

	private final void buildLayout()
	{
		outerPanel.setBorder(BorderFactory.createCompoundBorder(mssqlBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		outerPanel.setLayout(outerLayout);
		
		northPanel.setLayout(northLayout);
		serverLabel.setText("Server:");
		
				
		labelsPanel.setLayout(labelsLayout);
		userLabel.setText(UIRes.MESSAGES.getString("F_LID"));
		passwordLabel.setText(UIRes.MESSAGES.getString("F_PASSWORD"));
		valuesPanel.setLayout(valuesLayout);
		
		northPanel.add(this.serverLabel, BorderLayout.WEST);
		northPanel.add(this.separator, BorderLayout.SOUTH);
		
		// Labels and values are added in the same order, user then password, so each value sits on
		// the same row as its label.
		labelsPanel.add(userLabel);
		labelsPanel.add(passwordLabel);
	
		outerPanel.add(labelsPanel, BorderLayout.WEST);
		outerPanel.add(valuesPanel, BorderLayout.CENTER);

		valuesPanel.add(userValueLabel);
		valuesPanel.add(passwordValueLabel);
				
		// on top    
		outerPanel.add(northPanel, BorderLayout.NORTH);
		// The server value takes the center of the north strip, to the right of the "Server:"
		// label and above the separator.
		northPanel.add(serverValueLabel, BorderLayout.CENTER);
		
	}
    
	private final void addToContainer()
	{
		contentPanel.add(BorderLayout.SOUTH, outerPanel);
	
		// styling
		ComponentStyler.applyStyle(this);
		mssqlBorder.setTitleFont(FontSetup.DEFAULT_FONT);
	}

	protected final void refreshValues()
	{		
		// With no backup set, the value labels keep their empty initial text.
		if (this.backupSet == null)
		{
			return;
		}
		
		this.serverValueLabel.setText(this.backupSet.getDbServer());
		this.userValueLabel.setText(this.backupSet.getDbUser());

		// do not display the password itself
		String sql_pass = this.backupSet.getDbPassword();
		// Any non-empty password shows as six asterisks whatever its length, and an empty one
		// leaves the label blank. A null password takes the first branch, because "".equals(null)
		// is false.
		if ( !"".equals(sql_pass) )
		{			
			this.passwordValueLabel.setText("******");
		}
		else
		{
			this.passwordValueLabel.setText("");
		}
	}

	protected void refresh()
	{
		super.refresh();
		refreshValues();
	}
  
}
