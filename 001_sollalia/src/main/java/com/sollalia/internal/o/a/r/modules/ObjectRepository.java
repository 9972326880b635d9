package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectRepository {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ObjectRepository.class);

	private ConcurrentHashMap<ObjectID, ObjectRef> map = new ConcurrentHashMap<>();
    private Map<UUID, Collection<ObjectID>> clienId2ExportedObjects = new ConcurrentHashMap<>();
    private Set<UUID> registeredClients = ConcurrentHashMap.newKeySet();

	public synchronized void addObjectRef(ObjectRef ref) {
		map.put(ref.getObjectID(), ref);
        addObjectRefToClientCollection(ref.getObjectID(), ref.getClientId());
    }

    /**
     * Adds the object id to the client internal collection.
     * @param objectID the object id.
     * @param clientId the client id that has exported the object.
     */
    private void addObjectRefToClientCollection (ObjectID objectID, UUID clientId) {

        // Objects without a client id are only stored in the main map and are never returned by
        // releaseClientObjects.
        if (clientId == null) {
            return;
        }
        // Only computeIfAbsent is atomic here; adds to the plain ArrayList stay ordered only
        // because addObjectRef is synchronized.
        this.clienId2ExportedObjects.computeIfAbsent(clientId, k -> new ArrayList<>())
                .add(objectID);
	}

	public ObjectRef get(ObjectID objectID) {
		return map.get(objectID);
	}

	/**
	 * @return the reference of the exported object impl, or null if impl is not exported.
	 */
	public ObjectRef getByImpl(Remote impl) {
		for (ObjectRef ref : map.values()) {
			if (ref.getImpl() == impl) {
				return ref;
			}
		}
		return null;
	}

	/**
	 * Only the main map is updated; the id stays in the client collection until
	 * releaseClientObjects.
	 */
	public synchronized ObjectRef remove(ObjectID objectID) {
		return map.remove(objectID);
    }

    /**
     * Returns the ids of the objects exported by a client and drops the client's entry
     * from the client collection.
     * @param clientId the client id.
     * @return the ids of the objects exported by client, or null if the client has none registered.
     */
    public synchronized Collection<ObjectID> releaseClientObjects(UUID clientId) {

        // A null id gives an empty list, but an unknown client gives null, so callers must handle
        // both.
        if (clientId == null) {
            return Collections.emptyList();
        }

        return this.clienId2ExportedObjects.remove(clientId);
    }


    /**
     * Unregister a client.
     * @param clientId the client id.
     */
    public void unRegisterClient (UUID clientId) {

        this.registeredClients.remove(clientId);
    }
   
    public UUID registerClient () {

        UUID uuid;

        // Retries until add succeeds, so the returned id is never one that is already registered.
        do {
            uuid = UUID.randomUUID();
        } while (!this.registeredClients.add(uuid));


        return uuid;
    }

}
