/*
 * Registers a command file with the container's command-set manager: the file name kept at
 * construction is handed over when the container calls onContained, and nothing happens without a
 * manager.
 */
package solsario.adm.framework;

public class UserCommands extends AbstractService {

    String _fileName = null;

    public UserCommands(String fileName)
            throws ServiceException {
        _fileName = fileName;
    }

    public void onContained(ServiceContainer parent)
            throws ServiceException, Exception {
        CmdSetManager cmdSetManager = (CmdSetManager) parent
                .getService(CmdSetManager.class.getName());
        if (cmdSetManager != null) {
            cmdSetManager.addCommands(_fileName);
        }
    }
}
