// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), message group (api.md §6 H): the user's messages, newest
 * first, by tab (all, contract, over, xitong), paged. Messages are made by the events of the other
 * groups through Store.addMessage.
 */
public class MessageRoutes implements StubServer.RouteGroup {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.route("Contractnews/getcontractnews", req -> {
            Store.User u = req.user();
            String type = req.plainOr("type");
            List<Store.Message> mine = new ArrayList<>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Store.Message m = store.messages.get(i);
                if (m.userId.equals(u.id) && (type.isEmpty() || type.equals("all") || type.equals(m.tab))) {
                    mine.add(m);
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Message m : StubServer.page(mine, req.param("pageNo"), req.param("pageSize"))) {
                list.add(StubServer.map("id", m.id, "bigTitle", m.bigTitle, "smallTitle", m.smallTitle,
                        "timestr", String.valueOf(m.time), "time", format.format(new Date(m.time)),
                        "state", m.state, "contract", m.target, "contractOrCredit", m.routing,
                        "fileSrc", req.url(m.fileSrc)));
            }
            return Reply.ok(StubServer.map("list", list));
        });
    }
}
