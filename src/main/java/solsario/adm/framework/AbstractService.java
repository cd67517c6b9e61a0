package solsario.adm.framework;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Abstract base class for all implementations of the Service interface.
 */
public abstract class AbstractService extends AttrContainerImpl implements
    FMLContainer, Service {



  private FMLProcessor _fmlProcessor = null;

  public void setFMLProcessor(FMLProcessor fmlProcessor) {
    _fmlProcessor = fmlProcessor;
  }

  public FMLProcessor getFMLProcessor() {
    return _fmlProcessor;
  }

  private String _alias = null;

  public void setAlias(String alias) {
    _alias = alias;
  }

  public String getAlias() {
    // The alias, or the class name by default, is the key under which a container stores this
    // service.
    if (_alias == null) return getClass().getName();
    return _alias;
  }

  private ServiceContainer _parent = null;

  public void setParentServiceContainer(ServiceContainer parent) throws ServiceException, Exception {
    // The parent is stored before onContained runs, so overrides can already use
    // getParentServiceContainer. A null parent skips the callback.
    _parent = parent;
    if (parent != null) onContained(parent);
  }

  public ServiceContainer getParentServiceContainer() {
    return _parent;
  }

  public void onContained(ServiceContainer parent) throws ServiceException, Exception { }

  /**
    * Called after this Service has been successfully loaded.
	* Default implementation does NOTHING
    */
  public void onLoaded() throws FMLException { }

  /**
   * Invokes named method without arguments on this service.
   *
   * @param name method name
   * @return    method return value
   * @throws NoSuchMethodException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public Object invoke(String name) throws Exception {
    return invoke(name, null, null);
  }

  /**
   * Invokes named method with specified arguments on this service.
   *
   * @param name method name
   * @param args list of objects containing argument values
   * @return    method return value
   * @throws NoSuchMethodException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public Object invoke(String name, java.util.List args) throws Exception {
    return invoke(name, args, null);
  }

  /**
   * Invokes named method with specified arguments on this service.
   *
   * @param name method name
   * @param args list of objects containing argument values
   * @param argClasses list of Classes defining parameteres for
   *                    method matching only
   * @return    method return value
   * @throws NoSuchMethodException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public Object invoke(String name, java.util.List args, java.util.List argClasses) throws Exception {
    // Null args look up and invoke a method with no parameters.
    Object[] parameters = null;
    if (args!=null) {
      parameters = args.toArray();
    }
    Class[] parameterTypes = null;
    // Explicit argClasses take precedence over the argument types.
    if (argClasses!=null) {
      parameterTypes = new Class[argClasses.size()];
      for(int i=0; i<argClasses.size(); i++) {
        if (argClasses.get(i) == null) {
          throw new FMLException("Cannot determine class type from a null parameter type!");
        }
        parameterTypes[i] = (Class)argClasses.get(i);
      }
    }
    else if (args!=null) {
      parameterTypes = new Class[args.size()];
      for(int i=0; i<args.size(); i++) {
        if (args.get(i) == null) {
          throw new FMLException("Cannot determine class type from a null parameter!");
        }
        // getMethod matches parameter types exactly. A method taking List is not found for an
        // ArrayList argument, and one taking int is not found for an Integer. Pass argClasses in
        // such cases.
        parameterTypes[i] = args.get(i).getClass();
      }
    }
    Method serviceMethod = getClass().getMethod(
        name,
        parameterTypes);
    if (serviceMethod == null) return null;
    // Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException.
    return (Object)serviceMethod.invoke(this, parameters);
  }

}
