/*
 * Renders every page of the PDF into bitmaps up front, using the activity's renderPage, and shows
 * them in a vertical RecyclerView. The content resolver opens the URI, and try-with-resources
 * closes the descriptor and renderer once every page is drawn. The share button sends the same URI
 * through a chooser, with temporary read permission.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows the pages of the PDF at the content URI in the argument "pdfUri" and shares it. */
public class PdfPreviewFragment extends Fragment {
    private Uri pdfUri;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_preview, container, false);
        // requireArguments throws if the fragment was created without arguments.
        pdfUri = Uri.parse(requireArguments().getString("pdfUri"));
        RecyclerView rvPages = view.findViewById(R.id.rvPages);
        rvPages.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Pages are rendered synchronously before the view is returned, and all stay in memory.
        // For example, a 612 by 792 page becomes a 1224 by 1584 ARGB_8888 bitmap of about 7.8 MB.
        rvPages.setAdapter(new PageAdapter(renderPages()));
        view.findViewById(R.id.btnShare).setOnClickListener(v -> sharePdf());
        return view;
    }

    private List<Bitmap> renderPages() {
        List<Bitmap> pages = new ArrayList<>();
        // Both resources are closed, in reverse order, when the block ends, even after an error.
        try (ParcelFileDescriptor fd = requireContext().getContentResolver().openFileDescriptor(pdfUri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                pages.add(PdfPreviewActivity.renderPage(renderer, i));
            }
        } catch (Exception e) {
            // The pages rendered before the failure are kept, so a bad page part-way through still
            // leaves the earlier ones visible; a file that cannot be opened gives an empty list.
            Toast.makeText(requireContext(), "Could not open the PDF", Toast.LENGTH_SHORT).show();
        }
        return pages;
    }

    private void sharePdf() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, pdfUri);
        // Grants the receiving app read access to the content URI, which it would otherwise lack.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Quote PDF"));
    }

    /**
     * Holds the finished bitmaps and never renders anything itself.
     */
    private static class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {
        private final List<Bitmap> pages;

        PageAdapter(List<Bitmap> pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.ivPage.setImageBitmap(pages.get(position));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView ivPage;

            Holder(View itemView) {
                super(itemView);
                ivPage = itemView.findViewById(R.id.ivPage);
            }
        }
    }
}
