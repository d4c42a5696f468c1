// Stand-in for the maker's radio library (com.radios.radiolib): the "team notifications" list row.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

/**
 * Marker row shown first in the favourite podcasts list; it holds no data of its own.
 */
public class NotifTeam extends ObjRecyclerViewAbstract {
}
