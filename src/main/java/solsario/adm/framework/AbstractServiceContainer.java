/*
 * Keeps child services in a table keyed by each service's alias and tells registered listeners
 * when services are added or removed. Adding a service stores it, sets this container as its
 * parent and then notifies each listener. A listener that registers late is also told of every
 * service already present. getAllChildServices hands out a new list built from the table's values.
 */
package solsario.adm.framework;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base class for all implementations of the ServiceContainer interface.
 */
public abstract class AbstractServiceContainer extends AbstractService implements
    ServiceContainer {


  private List _serviceListeners = new Vector();

  private Hashtable _services = new Hashtable();

  public void addService(Service service) throws ServiceException, Exception {
    if (service == null) throw new ServiceException("Service is null!");
    // A service with an alias already in use replaces the earlier entry without a serviceRevoked
    // notice.
    _services.put(service.getAlias(), service);
    // Stored before the parent is set, so the service can find itself through getService while it
    // is being attached.
    service.setParentServiceContainer(this);
    for (int i=0; i<_serviceListeners.size(); i++) {
      ( (ServiceListener)_serviceListeners.get(i)).serviceAvailable(this,
          service.getAlias());
    }
  }

  public void removeService(Service service) throws ServiceException, Exception {
    if (service == null) throw new ServiceException("Service is null!");
    // Removal goes by alias, so whatever service is stored under that alias is dropped.
    _services.remove(service.getAlias());
    service.setParentServiceContainer(null);
    for (int i=0; i<_serviceListeners.size(); i++) {
      ( (ServiceListener)_serviceListeners.get(i)).serviceRevoked(this,
          service.getAlias());
    }
  }

  public Service getService(String alias) throws ServiceException {
    if (alias == null) throw new ServiceException("Alias is null!");
    return (Service)_services.get(alias);
  }

  public List getAllChildServices() {
    return new Vector(_services.values());
  }

  public void addServiceListener(ServiceListener listener) throws ServiceException {
    if (listener == null) throw new ServiceException("Listener is null!");
    // Listeners are not checked for duplicates; one added twice is notified twice.
    _serviceListeners.add(listener);
    List childServices = getAllChildServices();
    for (int i=0; i<childServices.size(); i++) {
      listener.serviceAvailable(this, ( (Service)childServices.get(i)).getAlias());
    }
  }

  public void removeServiceListener(ServiceListener listener) throws ServiceException {
    if (listener == null) throw new ServiceException("Listener is null!");
    _serviceListeners.remove(listener);
  }





}
