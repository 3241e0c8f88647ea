// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in (see StubServer), contract templates (api.md §6 E13): the templates of
 * /stubserver/contracts.json ("templates": id, title, paragraphs), each made into a small PDF at
 * server start (Pdf.textDocument) and served at templates/<id>.pdf; the list is searched by title
 * and paged, each entry an encrypted JSON {title, pdf} with an absolute pdf URL.
 */
public class TemplateRoutes implements StubServer.RouteGroup {

    private ContractStore cs;

    @Override
    public void register(StubServer server) {
        cs = ContractStore.of(server);
        for (ContractStore.Template t : cs.templates) {
            t.pdf = Pdf.textDocument(t.title, t.paragraphs);
        }
        server.route("homepageController/getcontracttemplate", this::list);
        server.routePrefix("templates", this::file);
    }

    static String path(ContractStore.Template t) {
        return "templates/" + t.id + ".pdf";
    }

    private Reply list(Req req) {
        req.user();
        String title = req.decOr("title").toLowerCase(Locale.ROOT);
        List<ContractStore.Template> found = new ArrayList<>();
        for (ContractStore.Template t : cs.templates) {
            if (title.isEmpty() || t.title.toLowerCase(Locale.ROOT).contains(title)) {
                found.add(t);
            }
        }
        List<String> list = new ArrayList<>();
        for (ContractStore.Template t : StubServer.page(found, req.decOr("pageNo"), req.decOr("pageSize"))) {
            list.add(req.encJson(StubServer.map("title", t.title, "pdf", req.url(path(t)))));
        }
        return Reply.ok(StubServer.map("list", list));
    }

    private Reply file(Req req) {
        for (ContractStore.Template t : cs.templates) {
            if (req.path.equals(path(t))) {
                return Reply.bytes("application/pdf", t.pdf);
            }
        }
        return Reply.status(404, Reply.envelope(false, "404", "模板不存在", null));
    }
}
