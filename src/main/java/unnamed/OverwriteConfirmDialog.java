/*
 * Shows an AWT dialog asking whether a found file should be overwritten by the backup copy, with
 * Yes, Yes to All, No, No to All and Cancel buttons. buildLayout stacks four rows in a grid, and
 * the constructor that takes a description shows it in quotes and makes the dialog modal. The on
 * handlers each store a numeric code in result and hide the dialog. The caller then reads the code
 * with getResult, skipsFile or getCarriedChoice.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.Introspector;

import com.ixdaria.obm.ui.UIRes;

public class OverwriteConfirmDialog extends Dialog
{

    private String description;
    /**
     * Answer codes: 1 Yes, 2 Yes to All, 0 No, 5 No to All, 4 Cancel. It starts at 0, the same
     * code as No, before any button is pressed.
     */
    private int result;

    /**
     * buildLayout runs here, so the second constructor's path text then replaces the placeholder
     * that buildLayout sets.
     */
    public OverwriteConfirmDialog(Dialog delegate)
    {
        super(delegate);
        buildLayout();
    }

    // Layout
    boolean laidOut       = false;
    Panel messagePanel    = new Panel();
    Label messageLabel    = new Label();
    Panel pathPanel       = new Panel();
    Panel pathInnerPanel  = new Panel();
    Label pathLabel       = new Label();
    Panel questionPanel   = new Panel();
    Label questionLabel   = new Label();
    Panel buttonsOuterPanel = new Panel();
    Panel buttonsPanel    = new Panel();
    Button yesButton      = new Button();
    Button yesToAllButton = new Button();
    Button noButton       = new Button();
    Button noToAllButton  = new Button();
    Button cancelButton   = new Button();

    public OverwriteConfirmDialog(Dialog parent, String description)
    {
        this(parent);
        this.description = description;
        // Wraps the description in double quotes, so C:\a.txt shows as "C:\a.txt".
        pathLabel.setText("\"" + description + "\"");
        // Because the dialog is modal, setVisible(true) blocks the caller until a handler hides
        // the dialog.
        this.setModal(true);
    }

   // Sets the localized texts
   public final void paint(Graphics g)
   {
   // Replaces the English defaults from buildLayout with localized texts each time the dialog is
   // painted. super.paint is not called.
   UIRes messages = UIRes.MESSAGES;
   this.setTitle(messages.getString("CONFIRM_DIALOG_TITLE"));
   yesToAllButton.setLabel(messages.getString("YES_TO_ALL"));
   yesButton.setLabel(messages.getString("YES"));
   noToAllButton.setLabel(messages.getString("NO_TO_ALL"));
   noButton.setLabel(messages.getString("NO"));
   cancelButton.setLabel(messages.getString("CANCEL"));
   questionLabel.setText(messages.getString("CONFIRM_ASK_OVERWRITE"));
   messageLabel.setText(messages.getString("CONFIRM_FOUND_DUPLICATE"));

   }


    protected final void buildLayout() {
        // Four rows of equal height: message, quoted path, question and buttons. The order of the
        // add calls sets the row order.
        this.setLayout(new GridLayout(4, 1, 0, 0));
        this.setForeground(Color.black);
        // This 527 by 105 size leaves out the window borders, which addNotify adds later.
        this.setSize(527, 105);
        this.setVisible(false);
        messagePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        this.add(messagePanel);
        messageLabel.setText("Found a file with the same filename");
        messageLabel.setAlignment(Label.CENTER);
        messagePanel.add(messageLabel);
        messageLabel.setForeground(new Color(0, 0, 102));
        messageLabel.setFont(new Font("Dialog", 0, 12));
        pathPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.add(pathPanel);
        pathInnerPanel.setLayout(new BorderLayout(0, 0));
        pathPanel.add(pathInnerPanel);
        pathLabel.setText("\"C:\\\"");
        pathLabel.setAlignment(Label.CENTER);
        pathInnerPanel.add(BorderLayout.EAST, pathLabel);
        pathLabel.setForeground(new Color(0, 0, 102));
        pathLabel.setFont(new Font("Dialog", 0, 12));
        questionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.add(questionPanel);
        questionLabel.setText("Do you want to overwrite this file with the backup file?");
        questionLabel.setAlignment(Label.CENTER);
        questionPanel.add(questionLabel);
        questionLabel.setForeground(new Color(0, 0, 102));
        questionLabel.setFont(new Font("Dialog", 0, 12));
        buttonsOuterPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.add(buttonsOuterPanel);
        // One row of five equal cells, with 10 pixels between the buttons.
        buttonsPanel.setLayout(new GridLayout(1, 5, 10, 0));
        buttonsOuterPanel.add(buttonsPanel);
        yesButton.setLabel("Yes");
        buttonsPanel.add(yesButton);
        yesToAllButton.setLabel("Yes to All");
        buttonsPanel.add(yesToAllButton);
        noButton.setLabel("No");
        buttonsPanel.add(noButton);
        noToAllButton.setLabel("No to All");
        buttonsPanel.add(noToAllButton);
        cancelButton.setLabel("Cancel");
        buttonsPanel.add(cancelButton);
        this.setTitle("OverwriteConfirmDialog");
        this.addWindowListener(new DialogCloseListener(this));

        //{{REGISTER_LISTENERS
        DialogButtonListener aSymWindow = new DialogButtonListener(this);
        // One listener instance serves all five buttons.
        noButton.addActionListener(aSymWindow);
        yesToAllButton.addActionListener(aSymWindow);
        yesButton.addActionListener(aSymWindow);
        noToAllButton.addActionListener(aSymWindow);
        cancelButton.addActionListener(aSymWindow);
        //}}

        //{{INIT_CONTROLS
        java.beans.Introspector.setBeanInfoSearchPath(null);
        //}}
    }

    public final void
    addNotify()
    {
        // The size is read before super.addNotify creates the peer, so it is still the size set in
        // buildLayout.
        Dimension d = getSize();
        super.addNotify();
        // Runs once, so repeated addNotify calls neither grow the size again nor shift the
        // components twice.
        if (laidOut)
            return;
        Insets insets = getInsets();
        // For example, insets of 4 left, 4 right, 23 top and 4 bottom turn 527x105 into 535x132.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            // Each component moves by the top-left inset so it sits inside the border and below
            // the title bar.
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        laidOut = true;
    }

    public final void setVisible(boolean show)
    {
        if (show)
        {
            Component parent = getParent();
            if (parent != null)
            {
                Rectangle rParent = parent.getBounds();
                Rectangle rChild = getBounds();
                // Centers the dialog over its parent: a parent at x 100 with width 800 and a
                // dialog of width 535 give x = 100 + (800 - 535)/2 = 232, with integer division.
                setLocation(rParent.x + (rParent.width - rChild.width)/2,
                            rParent.y + (rParent.height - rChild.height)/2);
            }
        }
        super.setVisible(show);
    }

    /**
     * Does nothing, so result keeps its value.
     */
    final void onWindowClosing(WindowEvent event){
    }

    final void onCancelAction(ActionEvent event) {
        onCancel(event);
    }

    final void onCancel(ActionEvent event){
        result = 4;
        setVisible(false);
    }

    final void onNo(ActionEvent event){
        result = 0;
        setVisible(false);
    }

    final void onYes(ActionEvent event){
        result = 1;
        setVisible(false);
    }

    final void onYesToAll(ActionEvent event){
        result = 2;
        setVisible(false);
    }

    final void onNoToAll(ActionEvent event){
        result = 5;
        setVisible(false);
    }


    public final int getResult(){
        return result;
    }

    /** No, Cancel and No to all leave the file as it is. */
    public final boolean skipsFile(){
        // Codes 0, 4 and 5 skip the file, and codes 1 and 2 overwrite it.
        return result == 0 || result == 4 || result == 5;
    }

    /**
     * The answer later files follow without asking: 0 overwrites (Yes to all), 2 skips (No to
     * all), -1 asks again.
     */
    public final int getCarriedChoice(){
        // The carried codes differ from result's codes: No to All stores 5 and yields 2, and Yes
        // to All stores 2 and yields 0.
        return result == 2 ? 0 : result == 5 ? 2 : -1;
    }
}
