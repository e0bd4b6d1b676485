package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Encryption view panel.
 *
 */
public class EncryptSettingsPanel extends BasePanel {

    public static final ImageIcon settingsIcon = new ImageIcon(EncryptSettingsPanel.class.getResource("/image/nodeSettingE.gif")); // better not hard code
    /**
     * Creates a new instance of EncryptSettingsPanel.
     */
    public EncryptSettingsPanel(BackupSet bSet) {
        super();
        // set the icon
        setPanelIcon(settingsIcon);

        // With no backup set, the panel keeps its icon but has no tab text and no content.
        if (bSet == null) return;

        // set the short text (and tooltip) of the tab
        setPanelTitle(UIRes.MESSAGES.getString("T_ENCRYPT") + " (" + bSet.getName() + ")");

        // set the main content
        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));

        JPanel northPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.add("North", northPanel);

        JPanel encryptPanel = new JPanel(new BorderLayout(0, 0));
        encryptPanel.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_ENCRYPT")));
        northPanel.add("West", encryptPanel);

        // encryption key panel separated out
        EncryptionKeyPanel ekPanel = new EncryptionKeyPanel(bSet.getEncryptionKey());
        encryptPanel.add("Center", ekPanel);

        JLabel spaceFillLabel = new JLabel();
        // Sets a minimum width of 300 pixels for the key panel's column. The height of 1 takes up
        // almost no vertical space.
        spaceFillLabel.setPreferredSize(new Dimension(300, 1));
        encryptPanel.add("South", spaceFillLabel);

        // put the panel into a scrollable view
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(new EmptyLineBorder());
        add(scrollPane);
    }

    static final Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
