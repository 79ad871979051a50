/*
 * Keeps a registry of obelisk networks keyed by network id and applies incremental updates to it.
 * Re-adding a network merges its graphics id lists; single obelisks are appended or removed by
 * grid id; child networks invading from a removed grid are released; and a network can be detached
 * from its parent. For addObelisk and removeObelisk, the incoming network works as a message whose
 * first obelisk names the grid. Subclasses supply collectGridIds and refreshNetwork, which
 * updateGraphics calls to redraw a stored network and rebuild its graphics ids. gridStatus starts
 * empty, and no method here writes to it.
 */
package com.lannetec.igetuandroidc.location.net.decoder.obelisk;

import com.lannetec.igetuandroidc.location.net.decoder.model.Obelisk;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 塔防区域管理
 */
public abstract class ObeliskNetworkManager {

    private HashMap<String, ObeliskNetwork> networkMap;
    private HashMap<Long, Integer> gridStatus;

    public ObeliskNetworkManager() {
        super();
        networkMap = new HashMap<String, ObeliskNetwork>();
        gridStatus = new HashMap<Long, Integer>();
    }

    /**
     * Returns the live map rather than a copy, so callers fill and read it directly.
     */
    public HashMap<Long, Integer> getGridStatus(){return gridStatus;}

    //---------------------------------------get-----------------------------------------------

    public ObeliskNetwork getNetwork(String networkId){
        return networkMap.get(networkId);
    }

    //---------------------------------------logic-----------------------------------------------

    public abstract List<Integer> collectGridIds(ObeliskNetwork network);

    public abstract void refreshNetwork(ObeliskNetwork network);


    /**
     * When the id is already registered, the stored network's graphics ids are appended to the
     * incoming network's list, which then replaces the stored network. That list must be non-null
     * and mutable. For example, old [1,2] and new [3] leave [3,1,2], and duplicates are kept.
     */
    public void addNetwork(ObeliskNetwork network){
        if(networkMap.containsKey(network.getId())){
            List<Integer> tmpList = network.getGraphicsID();
            tmpList.addAll(networkMap.get(network.getId()).getGraphicsID());
        }
        this.networkMap.put(network.getId(),network);
    }

    public void removeNetwork(ObeliskNetwork network){
        networkMap.remove(network.getId());
    }

    public void addObelisk(ObeliskNetwork network){
        List<Obelisk> obeliskList = network.getObeliskInfoList();
        // Only the first obelisk of the incoming list is used, so an empty list throws
        // IndexOutOfBoundsException.
        long gridId = obeliskList.get(0).getGridId();
        int status = obeliskList.get(0).getStatus();
        // An unregistered network id makes this call do nothing. Otherwise a new Obelisk holding
        // the grid id and status is appended, even if that grid is already in the list.
        if(networkMap.containsKey(network.getId())){
            List<Obelisk> obeliskList1 = networkMap.get(network.getId()).getObeliskInfoList();
            Obelisk obelisk = new Obelisk();
            obelisk.setGridId(gridId);
            obelisk.setStatus(status);
            obeliskList1.add(obelisk);
        }
    }

    /**
     * 从结点网络移除节点
     * @param obeliskNetwork
     */
    public void removeObelisk(ObeliskNetwork obeliskNetwork){
        List<Obelisk> obeliskNetworkList = obeliskNetwork.getObeliskInfoList();
        long gridId = obeliskNetworkList.get(0).getGridId();

        if(networkMap.containsKey(obeliskNetwork.getId())){
            ObeliskNetwork oldNetwork = networkMap.get(obeliskNetwork.getId());
            List<Obelisk> obeliskList = oldNetwork.getObeliskInfoList();
            List<String> sonNetworkList = oldNetwork.getSonNetworkIdList();
            Iterator<Obelisk> iterator = obeliskList.iterator();
            // Only the first obelisk on the given grid is removed, and the loop goes through the
            // iterator so that removal does not break the traversal.
            while(iterator.hasNext()){
                Obelisk obelisk = iterator.next();
                if(obelisk.getGridId() == gridId){
                    iterator.remove();
                    break;
                }
            }
            // 解除从该地块入侵的子网络
            if(sonNetworkList != null && sonNetworkList.size() > 0){
                for(String id : sonNetworkList){
                    if(networkMap.containsKey(id)){
                        ObeliskNetwork network = networkMap.get(id);
                        if(network.getInvadeGridId() == gridId){
                            network.setInvadeGridId(0L);
                            network.setStatus(1);
                            network.setParNetworkId(null);
                            break;
                        }
                    }
                }
            }


        }

    }

    /**
     * 从结点网络树结构中脱离出来
     * @param obeliskNetwork
     */
    public void detachFromParent(ObeliskNetwork obeliskNetwork){
        // The stored network's parent link is cleared, but the parent is found through the
        // incoming object's parNetworkId. The caller must therefore pass a network that still
        // carries its parent id.
        if(networkMap.containsKey(obeliskNetwork.getId())){
            ObeliskNetwork old = networkMap.get(obeliskNetwork.getId());
            old.setParNetworkId(null);
            old.setInvadeGridId(0L);
        }
        if(networkMap.containsKey(obeliskNetwork.getParNetworkId())){
            ObeliskNetwork par = networkMap.get(obeliskNetwork.getParNetworkId());
            par.getSonNetworkIdList().remove(obeliskNetwork.getId());
        }
    }

    /**
     * Does nothing for an unknown id. refreshNetwork runs only when the stored network already has
     * graphics ids, and it runs before collectGridIds replaces the list.
     */
    public void updateGraphics(ObeliskNetwork network){
        ObeliskNetwork old = getNetwork(network.getId());
        if(old != null){
            if(!old.getGraphicsID().isEmpty()){
                refreshNetwork(old);
            }
            old.setGraphicsID(collectGridIds(old));
        }
    }

}
